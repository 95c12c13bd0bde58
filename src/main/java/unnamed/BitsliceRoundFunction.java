/*
 * Applies a fixed, straight-line boolean circuit to words held in a CipherState object, reading
 * and overwriting that object's fields in place. The only operations are XOR, AND, OR and AND-NOT,
 * with no shifts or arithmetic. Each bit position of the words is therefore computed
 * independently, and one word carries as many parallel copies of the circuit as it has bits. Many
 * fields serve as scratch temporaries that are overwritten several times, while others are updated
 * by XORing in a freshly built term that later steps then read. The result depends entirely on the
 * exact order of the assignments and on the state held before the call.
 */
package unnamed;

/**
 * Keeps no data besides the state reference; every input and output of a call lives in that
 * object's fields, so instances built on the same CipherState act on the same words.
 */
final class BitsliceRoundFunction implements Transform {

    /**
     * Set once by the constructor and never reassigned here; every step of transform reads and
     * writes through this reference.
     */
    private CipherState state;

    /**
     * Stores the reference itself, so changes made by transform are seen by every other holder of
     * the same object; a null argument makes transform throw NullPointerException on its first
     * field access.
     */
    BitsliceRoundFunction(CipherState state) {
        this.state = state;
    }

    // Evaluates one bitsliced boolean circuit step in place on the shared state words;
    // the byte arrays are not used here.
    @Override
    public final void transform(byte[] input, byte[] output) {

        // Reads the bq held before the call, which must happen before bq is overwritten a few
        // steps below; this ce feeds only bS, because ce is rebuilt from bU and N right after.
        state.ce = state.bq ^ state.ce;
        state.ce = state.ce ^ state.z;
        state.bS = state.ce ^ state.bS;
        // The incoming bU must be read here before it becomes b ^ ad on the next step, so these
        // lines cannot move below it.
        state.br = state.z & state.br;
        state.br = state.bU ^ state.br;
        state.bU = state.b ^ state.ad;
        state.ce = state.bU ^ state.N;
        // (N | bU) ^ bU reduces to N & ~bU: where bU is 1 the XOR gives 0, where bU is 0 it leaves
        // N; for N=1, bU=0 the result is 1.
        state.bq = state.N | state.bU;
        state.bq = state.bU ^ state.bq;
        // av absorbs N & ~bU here and is read once more, as the last XOR of the bq chain below,
        // before it is rebuilt from b ^ r.
        state.av = state.bq ^ state.av;
        // Recomputes N | bU because bq now holds N & ~bU; after the ~al mask, bZ is XORed in and
        // the sum is folded into bP.
        state.bq = state.N | state.bU;
        state.bq = state.bq & ~state.al;
        state.bq = state.bZ ^ state.bq;
        state.bP = state.bq ^ state.bP;
        // Builds bq = av ^ (V | (bI ^ (al | (ad ^ (b & ~N))))), reading the av that already
        // contains N & ~bU.
        state.bq = state.b & ~state.N;
        state.bq = state.ad ^ state.bq;
        state.bq = state.al | state.bq;
        state.bq = state.bI ^ state.bq;
        state.bq = state.V | state.bq;
        state.bq = state.av ^ state.bq;
        // av = br ^ (al & ~(bR ^ ((b ^ r) & z))), using the masked br from above; it is folded
        // into aV and then into A.
        state.av = state.b ^ state.r;
        state.av = state.av & state.z;
        state.av = state.bR ^ state.av;
        state.av = state.al & ~state.av;
        state.av = state.br ^ state.av;
        state.aV = state.av ^ state.aV;
        // The next two lines read the new A: aV becomes A & ~Q and av becomes Q | A, both used
        // much later.
        state.A = state.aV ^ state.A;
        state.aV = state.A & ~state.Q;
        state.av = state.Q | state.A;
        // bR stays ad & b until it is rebuilt around N and bY further on; the intervening
        // expressions all read this value.
        state.bR = state.ad & state.b;
        state.bI = state.bR & state.al;
        state.bI = state.bL ^ state.bI;
        state.bI = state.bI & ~state.V;
        // as is finished much later, when it is combined with bR, masked by ~F and folded into i.
        state.bF = state.bR ^ state.bF;
        state.as = state.bF ^ state.as;
        state.as = state.V | state.as;
        // bF = ce ^ (al | (bU ^ (bR & ~N))), where ce is b ^ ad ^ N and bU is b ^ ad; the result
        // goes into aH.
        state.bF = state.bR & ~state.N;
        state.bF = state.bU ^ state.bF;
        state.bF = state.al | state.bF;
        state.bF = state.ce ^ state.bF;
        // aH = au ^ ((bF ^ aH) | F) is folded into ag, and the new ag at once masks Q and A into
        // aH and au.
        state.aH = state.bF ^ state.aH;
        state.aH = state.aH | state.F;
        state.aH = state.au ^ state.aH;
        state.ag = state.aH ^ state.ag;
        state.aH = state.Q & ~state.ag;
        state.au = state.A & ~state.ag;
        // The old aN is consumed here before aN is replaced.
        state.bF = state.N | state.bR;
        state.bF = state.aN ^ state.bF;
        // (bR & ~N) ^ bR reduces to bR & N: for bR=1, N=0 the terms are equal and cancel; for
        // bR=1, N=1 the first term is 0 and the result is 1.
        state.aN = state.bR & ~state.N;
        state.aN = state.bR ^ state.aN;
        // bI entered as (bL ^ (bR & al)) & ~V; the combined result is folded into ai, which the
        // next forty or so steps mix with g, M and o.
        state.bU = state.aN & ~state.al;
        state.bU = state.aL ^ state.bU;
        state.bI = state.bU ^ state.bI;
        state.bI = state.bI | state.F;
        state.bI = state.bq ^ state.bI;
        state.ai = state.bI ^ state.ai;
        state.bI = state.g & state.ai;
        // ai ^ (g & ~ai & o) equals ai | (g & o), because the two XOR terms never share a set bit.
        state.bq = state.g & ~state.ai;
        state.bq = state.bq & state.o;
        state.bq = state.ai ^ state.bq;
        state.bh = state.ai ^ state.bh;
        // aL and bU both take g & ai & ~M; bU then becomes ai & ~(g & ~M), is folded into cf, and
        // is masked by ~o.
        state.bU = state.ai & ~state.M;
        state.aL = state.g & state.bU;
        state.bU = state.g & state.bU;
        state.bU = state.ai ^ state.bU;
        state.cf = state.bU ^ state.cf;
        state.bU = state.bU & ~state.o;
        state.bU = state.ai ^ state.bU;
        // bZ reduces to M & ~ai & ~g & ~o, since bL ^ (g & bL) clears exactly the lanes where g is
        // set.
        state.bL = state.M & ~state.ai;
        state.bZ = state.g & state.bL;
        state.bZ = state.bL ^ state.bZ;
        state.bZ = state.bZ & ~state.o;
        // Reads the bh that just absorbed ai, so it must stay above the reassignment of bh to M |
        // ai.
        state.bL = state.g & state.bL;
        state.bL = state.o & ~state.bL;
        state.bL = state.bh ^ state.bL;
        // bh is cycled through M | ai and then M & ai; each value is consumed by the lines in
        // between, so the two groups cannot be swapped.
        state.bh = state.M | state.ai;
        state.bc = state.g & ~state.bh;
        state.bI = state.bh ^ state.bI;
        state.bI = state.o & ~state.bI;
        // bC = bh ^ (g & ~(M & ~ai)) with bh = M | ai; for M=1, ai=0, g=1 the inner term is 0 and
        // bC is 1.
        state.bC = state.bh & ~state.ai;
        state.bC = state.g & ~state.bC;
        state.bC = state.bh ^ state.bC;
        state.bh = state.M & state.ai;
        state.aT = state.bh ^ state.g;
        state.aT = state.o | state.aT;
        state.be = state.ai & ~state.bh;
        state.bg = state.g & ~state.be;
        state.ao = state.bg & state.o;
        // bg and aO both read cd before cd becomes M ^ ai, so both must stay above that
        // assignment.
        state.bg = state.o | state.bg;
        state.bg = state.cd ^ state.bg;
        state.be = state.g & ~state.be;
        state.be = state.bh ^ state.be;
        state.aT = state.be ^ state.aT;
        state.aO = state.bh ^ state.aO;
        state.aO = state.o & state.aO;
        state.aO = state.cd ^ state.aO;
        state.cd = state.M ^ state.ai;
        state.bG = state.g & ~state.cd;
        state.bG = state.bh ^ state.bG;
        state.bI = state.bG ^ state.bI;
        state.cd = state.cd ^ state.g;
        state.ao = state.cd ^ state.ao;
        // Uses aN as bR & N; this term is folded into k, the first change to k in this method.
        state.cb = state.aN ^ state.cb;
        state.cb = state.V | state.cb;
        state.cb = state.bf ^ state.cb;
        state.cb = state.cb & ~state.F;
        state.cb = state.bP ^ state.cb;
        state.k = state.cb ^ state.k;
        // bR is still ad & b here, so ad & ~bR reduces to ad & ~b.
        state.bR = state.ad & ~state.bR;
        state.bR = state.N | state.bR;
        state.bR = state.bY ^ state.bR;
        state.bY = state.al & ~state.bR;
        state.bY = state.ce ^ state.bY;
        state.am = state.bY ^ state.am;
        state.bR = state.bR & ~state.al;
        state.bR = state.bF ^ state.bR;
        state.as = state.bR ^ state.as;
        state.as = state.as & ~state.F;
        state.as = state.am ^ state.as;
        state.i = state.as ^ state.i;
        // as and bP both become i & ~G, while am, bY and cb all become i & G; these copies start
        // equal but are changed differently below.
        state.as = state.i & ~state.G;
        state.am = state.i & state.G;
        state.bR = state.am & ~state.y;
        state.bF = state.am & ~state.y;
        state.bY = state.i & state.G;
        // (i & ~G) ^ G reduces to i | G, because the terms are disjoint; for i=1, G=0 the result
        // is 1.
        state.ce = state.i & ~state.G;
        state.ce = state.G ^ state.ce;
        state.cb = state.i & state.G;
        state.bP = state.i & ~state.G;
        // Reads j long before j is updated further down; bf is also XORed into ap.
        state.bf = state.j & ~state.b;
        state.bw = state.bf ^ state.bw;
        state.bw = state.bw & ~state.al;
        state.bw = state.br ^ state.bw;
        state.bV = state.bw ^ state.bV;
        // Most of the next fifty steps build masks from this new E together with a and ac.
        state.E = state.bV ^ state.E;
        state.aL = state.E | state.aL;
        state.aL = state.bq ^ state.aL;
        state.bC = state.E | state.bC;
        state.bC = state.be ^ state.bC;
        state.bZ = state.E | state.bZ;
        state.bZ = state.aT ^ state.bZ;
        state.bN = state.E ^ state.bN;
        // be = (a | E) & ~E reduces to a & ~E; aD takes the same value a few lines on.
        state.aT = state.a | state.E;
        state.be = state.aT & ~state.E;
        state.bq = state.ac & ~state.be;
        state.bq = state.a ^ state.bq;
        // bV = aT ^ (ac & ~aT) reduces to a | E | ac, since the XOR terms are disjoint.
        state.bV = state.ac & ~state.aT;
        state.bV = state.aT ^ state.bV;
        state.bw = state.ac & ~state.aT;
        state.br = state.a & state.E;
        state.aN = state.ac & state.br;
        state.aN = state.a ^ state.aN;
        state.cd = state.ac & state.br;
        state.bG = state.ac & state.br;
        state.bG = state.E ^ state.bG;
        state.aD = state.a & ~state.E;
        // Joins a & ~E and ac & ~a & ~E, so bw equals (a | ac) & ~E; for a=0, ac=1, E=0 it is 1.
        state.bw = state.aD ^ state.bw;
        state.bp = state.ac & state.aD;
        state.az = state.aD ^ state.ac;
        state.aJ = state.ac & state.aD;
        state.aJ = state.E ^ state.aJ;
        state.aS = state.ac & state.aD;
        // ch becomes (a & E) ^ (ac & a & ~E), which is a & (E | ac).
        state.ch = state.ac & state.aD;
        state.ch = state.br ^ state.ch;
        state.aD = state.ac & state.aD;
        // bh is still M & ai and bc is g & ~(M | ai); bc is then reused for E & (a ^ ac).
        state.bh = state.bh & ~state.E;
        state.bh = state.bc ^ state.bh;
        state.bc = state.ac & state.E;
        state.bc = state.br ^ state.bc;
        state.ci = state.E & ~state.a;
        state.bp = state.ci ^ state.bp;
        state.ci = state.ac & state.ci;
        state.bI = state.E | state.bI;
        state.bI = state.bL ^ state.bI;
        state.bL = state.ac & state.E;
        state.bL = state.a ^ state.bL;
        // cf, bg and bU each take a term masked by ~E plus a partner; bg's partner ao must still
        // hold its value built from cd, so ao is reassigned to a ^ E only afterwards.
        state.cf = state.cf & ~state.E;
        state.cf = state.aO ^ state.cf;
        state.bg = state.bg & ~state.E;
        state.bg = state.ao ^ state.bg;
        state.ao = state.a ^ state.E;
        state.aO = state.ac & ~state.ao;
        state.ci = state.ao ^ state.ci;
        state.aS = state.ao ^ state.aS;
        state.ao = state.ac & ~state.ao;
        state.ao = state.a ^ state.ao;
        state.bU = state.bU & ~state.E;
        state.bU = state.aF ^ state.bU;
        state.ap = state.bf ^ state.ap;
        state.bs = state.ap ^ state.bs;
        state.aR = state.bs ^ state.aR;
        // Reads H before H itself is updated further down.
        state.aR = state.H & ~state.aR;
        state.aR = state.n ^ state.aR;
        state.O = state.aR ^ state.O;
        // aR and n both start as y & ~O, bs and ap both as O | y; each copy is later updated
        // differently once c is known.
        state.aR = state.y & ~state.O;
        state.n = state.y & ~state.O;
        state.bs = state.O | state.y;
        state.ap = state.O | state.y;
        // (r | b) ^ b reduces to r & ~b, reading r before it is updated much later.
        state.bf = state.r | state.b;
        state.bf = state.b ^ state.bf;
        state.bf = state.bf & state.z;
        state.bf = state.ca ^ state.bf;
        state.aM = state.bf ^ state.aM;
        state.aM = state.H & ~state.aM;
        state.aM = state.bS ^ state.aM;
        state.m = state.aM ^ state.m;
        // Builds aC = bu ^ (ae | (aC ^ bJ ^ (ba & ~c))) and folds it into L, which gates the long
        // run of updates that follows.
        state.ba = state.ba & ~state.c;
        state.ba = state.bJ ^ state.ba;
        state.aC = state.ba ^ state.aC;
        state.aC = state.ae | state.aC;
        state.aC = state.bu ^ state.aC;
        state.L = state.aC ^ state.L;
        state.aq = state.L & state.aq;
        state.aq = state.s ^ state.aq;
        state.aq = state.aq | state.aj;
        // ax is unchanged between here and the later ax = L & ax, so both compute the same value
        // and differ only in their partner.
        state.s = state.L & state.ax;
        state.s = state.an ^ state.s;
        state.s = state.bA | state.s;
        state.bK = state.L & state.bK;
        state.bK = state.aQ ^ state.bK;
        state.aA = state.L & ~state.aA;
        state.aA = state.by ^ state.aA;
        state.aw = state.L & state.aw;
        state.aw = state.ay ^ state.aw;
        state.aw = state.aw | state.aj;
        // bo is unchanged until the later bo = L & ~bo, so that step repeats this value before
        // taking a different partner.
        state.ay = state.L & ~state.bo;
        state.ay = state.aB ^ state.ay;
        state.s = state.ay ^ state.s;
        state.ax = state.L & state.ax;
        state.ax = state.bO ^ state.ax;
        state.ax = state.bA | state.ax;
        state.bv = state.L & state.bv;
        state.bv = state.at ^ state.bv;
        state.bv = state.bv & ~state.aj;
        state.aG = state.L & ~state.aG;
        state.aG = state.ar ^ state.aG;
        // q changes here, and the next sixty steps mix the new q with i, G, y and a.
        state.aq = state.aG ^ state.aq;
        state.q = state.aq ^ state.q;
        // cb is still i & G, so the XOR with G & q gives G & (q ^ i) before y is OR-ed in.
        state.aq = state.G & state.q;
        state.cb = state.aq ^ state.cb;
        state.cb = state.y | state.cb;
        state.aG = state.G & ~state.aq;
        state.aG = state.i & ~state.aG;
        state.aG = state.aq ^ state.aG;
        state.ar = state.i & state.aq;
        state.at = state.i & state.q;
        state.bO = state.at & ~state.y;
        state.bO = state.ce ^ state.bO;
        state.at = state.y | state.at;
        state.ay = state.G & ~state.q;
        state.ay = state.ay ^ state.i;
        state.bF = state.ay ^ state.bF;
        state.bF = state.bF & ~state.a;
        // q & ~G starts the by, bY and bO chains; aB itself is then widened to aB | y.
        state.aB = state.q & ~state.G;
        state.by = state.i & state.aB;
        state.by = state.aq ^ state.by;
        state.by = state.y | state.by;
        state.by = state.aG ^ state.by;
        // bY is still i & G; XOR with the disjoint q & ~G gives (q & ~G) | (i & G).
        state.bY = state.aB ^ state.bY;
        state.aG = state.bY & ~state.y;
        state.aG = state.as ^ state.aG;
        state.aG = state.aG & ~state.a;
        state.aG = state.bO ^ state.aG;
        state.bY = state.y & ~state.bY;
        state.bY = state.as ^ state.bY;
        state.bY = state.a | state.bY;
        state.bO = state.aB & ~state.a;
        state.aB = state.aB | state.y;
        // aQ = (q | G) & ~G is q & ~G; bP, still i & ~G, then becomes (q ^ i) & ~G.
        state.aq = state.q | state.G;
        state.aQ = state.aq ^ state.i;
        state.cb = state.aQ ^ state.cb;
        state.aQ = state.aq & ~state.G;
        state.bP = state.aQ ^ state.bP;
        state.an = state.bP | state.y;
        state.an = state.am ^ state.an;
        state.an = state.an & ~state.a;
        state.bP = state.bP | state.y;
        state.bP = state.ay ^ state.bP;
        state.bY = state.bP ^ state.bY;
        // aq ^ (i & ~aq) reduces to q | G | i, so bP is (i | G) ^ (y & ~(q | G | i)), with ce
        // still i | G.
        state.bP = state.i & ~state.aq;
        state.bP = state.aq ^ state.bP;
        state.bP = state.y & ~state.bP;
        state.bP = state.ce ^ state.bP;
        state.bO = state.bP ^ state.bO;
        // The earlier ce has already been consumed by bP and bO, so ce can be rebuilt from q ^ G
        // here.
        state.bP = state.q ^ state.G;
        state.ce = state.i & state.bP;
        state.ce = state.aQ ^ state.ce;
        state.aB = state.ce ^ state.aB;
        state.aB = state.aB & ~state.a;
        state.aB = state.by ^ state.aB;
        state.at = state.bP ^ state.at;
        state.bF = state.at ^ state.bF;
        // bR still holds i & G & ~y from before q was known.
        state.bR = state.bP ^ state.bR;
        state.bR = state.a | state.bR;
        state.bR = state.cb ^ state.bR;
        state.ar = state.bP ^ state.ar;
        state.ar = state.y & state.ar;
        state.ar = state.as ^ state.ar;
        state.an = state.ar ^ state.an;
        state.bl = state.L & state.bl;
        state.bl = state.bB ^ state.bl;
        state.ax = state.bl ^ state.ax;
        state.bo = state.L & ~state.bo;
        state.bo = state.bD ^ state.bo;
        state.bo = state.bo | state.bA;
        state.bd = state.L & ~state.bd;
        state.bd = state.bk ^ state.bd;
        state.bd = state.bd & ~state.aj;
        state.bd = state.aA ^ state.bd;
        state.w = state.bd ^ state.w;
        // With the new w, bh, aL, bC and cf each get one w-gated term and are folded into D, H, Z
        // and ad.
        state.bh = state.w & ~state.bh;
        state.bh = state.bg ^ state.bh;
        state.D = state.bh ^ state.D;
        state.aL = state.aL & state.w;
        state.aL = state.bU ^ state.aL;
        state.H = state.aL ^ state.H;
        state.bC = state.w & ~state.bC;
        state.bC = state.bI ^ state.bC;
        state.Z = state.bC ^ state.Z;
        state.cf = state.w & ~state.cf;
        state.cf = state.bZ ^ state.cf;
        state.ad = state.cf ^ state.ad;
        state.bn = state.L & ~state.bn;
        state.bn = state.bM ^ state.bn;
        state.bo = state.bn ^ state.bo;
        state.bn = state.ah & state.bo;
        state.bn = state.ax ^ state.bn;
        state.ak = state.bn ^ state.ak;
        // From here many fields are masked by ~ak or OR-ed with ak, then mostly gated by M or U;
        // ao is a ^ (ac & ~(a ^ E)) and ch is a & (E | ac).
        state.bn = state.ch & ~state.ak;
        state.bn = state.ao ^ state.bn;
        state.bn = state.M & ~state.bn;
        state.ao = state.bq & ~state.ak;
        state.ao = state.bG ^ state.ao;
        // aT is still a | E; with bV and U it ends in l.
        state.aT = state.aT & ~state.ak;
        state.aT = state.aN ^ state.aT;
        state.aT = state.M & ~state.aT;
        state.aJ = state.aJ & ~state.ak;
        state.aJ = state.bq ^ state.aJ;
        state.aN = state.ak & ~state.bp;
        state.aN = state.br ^ state.aN;
        state.bV = state.bV & ~state.ak;
        state.bV = state.E ^ state.bV;
        state.aT = state.bV ^ state.aT;
        state.aT = state.U | state.aT;
        state.bV = state.bq & ~state.ak;
        state.bV = state.ch ^ state.bV;
        state.bV = state.M & state.bV;
        state.bL = state.ak | state.bL;
        state.bL = state.az ^ state.bL;
        state.bV = state.bL ^ state.bV;
        state.aT = state.bV ^ state.aT;
        state.l = state.aT ^ state.l;
        state.an = state.an & ~state.ak;
        state.an = state.bY ^ state.an;
        state.F = state.an ^ state.F;
        // an = F | ad, aT and az are F & ~ad, bV is ad & F, bL and bM are ad & ~F, bG is F ^ ad;
        // for F=1, ad=0 only an, aT, az and bG are 1.
        state.an = state.F | state.ad;
        state.aT = state.an & ~state.ad;
        state.bV = state.ad & state.F;
        state.bL = state.ad & ~state.bV;
        state.az = state.F & ~state.ad;
        state.bG = state.F ^ state.ad;
        state.bM = state.ad & ~state.F;
        state.aS = state.aS & ~state.ak;
        state.aS = state.be ^ state.aS;
        state.be = state.ak | state.ci;
        state.be = state.bw ^ state.be;
        state.be = state.M & ~state.be;
        state.be = state.aJ ^ state.be;
        // This bA is read before bA is rebuilt from bj further down.
        state.aG = state.ak | state.aG;
        state.aG = state.bF ^ state.aG;
        state.aG = state.aG ^ state.bA;
        state.bF = state.ak & ~state.a;
        state.bF = state.ch ^ state.bF;
        state.bF = state.M & state.bF;
        state.bF = state.aN ^ state.bF;
        state.bF = state.U | state.bF;
        state.bF = state.be ^ state.bF;
        state.j = state.bF ^ state.j;
        // cd is still ac & a & E here.
        state.cd = state.cd & ~state.ak;
        state.cd = state.aD ^ state.cd;
        state.cd = state.M & ~state.cd;
        state.cd = state.ao ^ state.cd;
        state.bc = state.ak | state.bc;
        state.bc = state.bp ^ state.bc;
        state.bn = state.bc ^ state.bn;
        state.aB = state.ak & ~state.aB;
        state.aB = state.bY ^ state.aB;
        state.B = state.aB ^ state.B;
        state.aB = state.a & ~state.ak;
        state.aB = state.bN ^ state.aB;
        state.aB = state.M & ~state.aB;
        // The new P with H then refills five fields with the same H & P.
        state.bO = state.bO & ~state.ak;
        state.bO = state.bR ^ state.bO;
        state.P = state.bO ^ state.P;
        state.bO = state.H & state.P;
        state.bR = state.H & state.P;
        state.bN = state.H & ~state.P;
        state.bY = state.H & state.P;
        // (H & ~P) ^ P reduces to P | H; this bc is later masked by ~d.
        state.bc = state.H & ~state.P;
        state.bc = state.P ^ state.bc;
        state.bp = state.H & state.P;
        state.ao = state.H & state.P;
        state.bq = state.ak | state.bq;
        state.bq = state.aO ^ state.bq;
        state.aB = state.bq ^ state.aB;
        state.aB = state.aB & ~state.U;
        state.aB = state.cd ^ state.aB;
        // aB becomes aj ^ F and is masked by ~x only after x is updated.
        state.aj = state.aB ^ state.aj;
        state.aB = state.aj ^ state.F;
        // br is not folded into a field here but gates most of the R-dependent steps near the end.
        state.br = state.ak | state.br;
        state.br = state.ci ^ state.br;
        state.br = state.M & ~state.br;
        state.br = state.aS ^ state.br;
        state.br = state.U | state.br;
        state.br = state.bn ^ state.br;
        state.br = state.br ^ state.ah;
        // bo was ANDed with ah for ak; here the same bo is OR-ed with ah instead.
        state.bo = state.bo | state.ah;
        state.bo = state.ax ^ state.bo;
        state.aa = state.bo ^ state.aa;
        // aa ^ (K & ~(C | aa)) reduces to aa | (K & ~C); for aa=0, K=1, C=0 it is 1.
        state.bo = state.C | state.aa;
        state.bo = state.K & ~state.bo;
        state.bo = state.aa ^ state.bo;
        // bn = aa & ~(aa & ~C) reduces to aa & C, and ci = ax ^ (K & ax) reduces to aa & ~C & ~K.
        state.ax = state.aa & ~state.C;
        state.bn = state.aa & ~state.ax;
        state.aS = state.S | state.bn;
        state.ci = state.K & state.ax;
        state.ci = state.ax ^ state.ci;
        state.bW = state.ax ^ state.bW;
        state.bW = state.bW & ~state.S;
        state.bW = state.bt ^ state.bW;
        state.bW = state.g & state.bW;
        state.cd = state.K & state.ax;
        state.bz = state.ax ^ state.bz;
        state.bW = state.bz ^ state.bW;
        state.bW = state.bW & ~state.ai;
        state.bz = state.K & ~state.aa;
        // Selects by S: where S=1 the result is aa, where S=0 the aa terms cancel and the old aY
        // is kept.
        state.aY = state.aa ^ state.aY;
        state.aY = state.aY & ~state.S;
        state.aY = state.aa ^ state.aY;
        state.aY = state.g & state.aY;
        state.aY = state.bo ^ state.aY;
        state.aY = state.ai | state.aY;
        state.bo = state.aa & ~state.S;
        state.bo = state.ci ^ state.bo;
        state.bo = state.g & state.bo;
        state.bo = state.bi ^ state.bo;
        state.bo = state.ai | state.bo;
        state.bi = state.C & ~state.aa;
        state.bq = state.K & ~state.bi;
        state.bq = state.aa ^ state.bq;
        state.bq = state.S | state.bq;
        state.bq = state.cd ^ state.bq;
        state.bq = state.g & state.bq;
        state.cd = state.K & ~state.bi;
        state.cd = state.cd & ~state.S;
        state.aO = state.bi & ~state.S;
        // bi is still C & ~aa, after cd and aO have also been taken from it.
        state.bi = state.K & state.bi;
        state.bi = state.C ^ state.bi;
        state.bi = state.bi & state.S;
        state.bi = state.g & ~state.bi;
        state.aD = state.C & state.aa;
        state.bF = state.K & state.aD;
        state.bF = state.aa ^ state.bF;
        state.bF = state.bF & ~state.S;
        state.bF = state.ci ^ state.bF;
        state.bF = state.g & ~state.bF;
        // aD is still C & aa; bt must be read here before it becomes C ^ aa.
        state.aD = state.aD ^ state.K;
        state.aD = state.aD & state.S;
        state.aD = state.bt ^ state.aD;
        state.aD = state.g & state.aD;
        // aS = bt ^ K and ci = aS ^ S, so ci ends as C ^ aa ^ K ^ S.
        state.bt = state.C ^ state.aa;
        state.ci = state.K & ~state.bt;
        state.ci = state.bn ^ state.ci;
        state.aS = state.ci ^ state.aS;
        state.aD = state.aS ^ state.aD;
        state.aS = state.bt ^ state.K;
        state.ci = state.aS ^ state.S;
        state.bi = state.ci ^ state.bi;
        state.aY = state.bi ^ state.aY;
        state.d = state.aY ^ state.d;
        // bc is P | H, so this leaves (P | H) & ~d.
        state.bc = state.bc & ~state.d;
        state.aY = state.d & state.H;
        state.bz = state.bt ^ state.bz;
        state.cd = state.bz ^ state.cd;
        state.bF = state.cd ^ state.bF;
        state.bo = state.bF ^ state.bo;
        state.f = state.bo ^ state.f;
        // With the new f, bo = f ^ Z, bF = f | Z, cd and bz are f & ~Z, bi is f & Z, ci is Z & ~f;
        // these feed the R-dependent steps near the end.
        state.bo = state.f ^ state.Z;
        state.bF = state.f | state.Z;
        state.cd = state.bF & ~state.Z;
        state.bz = state.f & ~state.Z;
        state.bi = state.Z & state.f;
        state.ci = state.Z & ~state.bi;
        state.bn = state.K & state.bt;
        state.bn = state.ax ^ state.bn;
        state.aO = state.bn ^ state.aO;
        state.bn = state.g & state.aO;
        // aO ^ (g & aO) reduces to aO & ~g.
        state.bn = state.aO ^ state.bn;
        state.bn = state.ai | state.bn;
        state.bn = state.aD ^ state.bn;
        state.x = state.bn ^ state.x;
        state.aB = state.aB & ~state.x;
        // bt ^ (K & ~bt) reduces to bt | K; with S and aS this builds the term passed through bq
        // and bW into r.
        state.bn = state.K & ~state.bt;
        state.bn = state.bt ^ state.bn;
        state.bn = state.S | state.bn;
        state.bn = state.aS ^ state.bn;
        state.bq = state.bn ^ state.bq;
        state.bW = state.bq ^ state.bW;
        state.r = state.bW ^ state.r;
        state.bx = state.L & ~state.bx;
        state.bx = state.aE ^ state.bx;
        state.bv = state.bx ^ state.bv;
        state.e = state.bv ^ state.e;
        // bX is read here before it becomes A & e, so these lines cannot be reordered.
        state.bT = state.e | state.bT;
        state.bT = state.bX ^ state.bT;
        state.bT = state.m & ~state.bT;
        state.bX = state.A & state.e;
        // e & ~(A & e) reduces to e & ~A; av, still Q | A, then absorbs it.
        state.bv = state.e & ~state.bX;
        state.bx = state.Q | state.bv;
        state.bx = state.bX ^ state.bx;
        state.aE = state.ag | state.bx;
        state.bW = state.ag | state.bv;
        state.av = state.bv ^ state.av;
        state.bv = state.bv ^ state.Q;
        state.bq = state.Q | state.bX;
        state.bq = state.e ^ state.bq;
        state.aV = state.bX ^ state.aV;
        state.aV = state.ag | state.aV;
        state.aV = state.bq ^ state.aV;
        // (Q | bX) ^ bX reduces to Q & ~(A & e) before ag is OR-ed in.
        state.bq = state.Q | state.bX;
        state.bq = state.bX ^ state.bq;
        state.bq = state.ag | state.bq;
        state.bn = state.Q | state.bX;
        // aX is read as aX & e here and as aX & ~e below, both before it is reassigned; bm and bH
        // are also read before being replaced.
        state.aS = state.aX & state.e;
        state.aS = state.cc ^ state.aS;
        state.aS = state.m & ~state.aS;
        state.bt = state.e & ~state.Q;
        state.aD = state.ag | state.bt;
        state.aD = state.bv ^ state.aD;
        state.aX = state.aX & ~state.e;
        state.aX = state.bH ^ state.aX;
        state.bT = state.aX ^ state.bT;
        state.cc = state.e | state.cc;
        state.cc = state.bm ^ state.cc;
        state.bm = state.A & ~state.e;
        state.aZ = state.e | state.aZ;
        state.aZ = state.bQ ^ state.aZ;
        state.aS = state.aZ ^ state.aS;
        state.bE = state.bE & state.e;
        state.bE = state.bH ^ state.bE;
        // aX = bm ^ (Q | (A ^ e)) with bm = A & ~e is folded into au.
        state.bH = state.A ^ state.e;
        state.bn = state.bH ^ state.bn;
        state.bn = state.bn & ~state.ag;
        state.aZ = state.bH & ~state.Q;
        state.aX = state.Q | state.bH;
        state.aX = state.bm ^ state.aX;
        state.au = state.aX ^ state.au;
        state.aX = state.bH & ~state.Q;
        state.aX = state.A ^ state.aX;
        // bQ is read here and just above before it becomes D ^ ab.
        state.aU = state.aU & ~state.e;
        state.aU = state.bQ ^ state.aU;
        state.aU = state.m & state.aU;
        state.aU = state.cc ^ state.aU;
        // Both cc and aU read the same aU, one with ag & ~aU and one with aU & ~ag, before aU
        // becomes ab | D.
        state.cc = state.ag & ~state.aU;
        state.cc = state.bT ^ state.cc;
        state.al = state.cc ^ state.al;
        state.aU = state.aU & ~state.ag;
        state.aU = state.bT ^ state.aU;
        state.ab = state.aU ^ state.ab;
        // cc ends as (ab | D) ^ D, which is ab & ~D.
        state.aU = state.ab | state.D;
        state.bT = state.ab | state.D;
        state.cc = state.ab | state.D;
        state.cc = state.D ^ state.cc;
        state.bQ = state.D ^ state.ab;
        // Reads cg before cg becomes d & J; this aW is used once as ag | aW and once as aW & ag.
        state.aW = state.aW & ~state.e;
        state.aW = state.cg ^ state.aW;
        state.aW = state.m & state.aW;
        state.aW = state.bE ^ state.aW;
        state.bE = state.ag | state.aW;
        state.bE = state.aS ^ state.bE;
        state.J = state.bE ^ state.J;
        // bE = d & ~J, cg and bm are d & J, bv = J & ~d, aO = d | J, aN = J ^ d, ch = J | d; for
        // J=1, d=0 only bv, aO, aN and ch are 1.
        state.bE = state.d & ~state.J;
        state.cg = state.d & ~state.bE;
        state.bm = state.J & state.d;
        state.bv = state.J & ~state.d;
        state.aO = state.d | state.bv;
        state.ax = state.bv & state.l;
        state.be = state.bv & state.l;
        state.aN = state.J ^ state.d;
        state.ch = state.J | state.d;
        state.aJ = state.l & ~state.ch;
        state.bw = state.l & ~state.ch;
        state.cf = state.ch & state.l;
        state.aW = state.aW & state.ag;
        state.aW = state.aS ^ state.aW;
        state.X = state.aW ^ state.X;
        state.aW = state.e & ~state.Q;
        state.aW = state.bH ^ state.aW;
        state.bq = state.aW ^ state.bq;
        state.aW = state.e & ~state.A;
        state.aS = state.aW & ~state.Q;
        state.aS = state.bX ^ state.aS;
        // aW ^ (aW & ~Q) reduces to aW & Q, that is e & ~A & Q.
        state.bZ = state.aW & ~state.Q;
        state.bZ = state.aW ^ state.bZ;
        state.bn = state.bZ ^ state.bn;
        state.aW = state.aW & ~state.Q;
        state.aW = state.bH ^ state.aW;
        state.aE = state.aW ^ state.aE;
        state.aW = state.e & ~state.Q;
        state.aW = state.bX ^ state.aW;
        state.aW = state.aW & ~state.ag;
        state.bX = state.e | state.A;
        state.aW = state.bX ^ state.aW;
        // bX ^ (bX & ~Q) reduces to (e | A) & Q; bt is still e & ~Q here.
        state.bH = state.bX & ~state.Q;
        state.bH = state.bX ^ state.bH;
        state.bH = state.ag & state.bH;
        state.bH = state.bt ^ state.bH;
        // Here Q & ~bX is Q & ~e & ~A.
        state.bt = state.Q | state.bX;
        state.bt = state.bX ^ state.bt;
        state.bZ = state.ag | state.bt;
        state.bZ = state.bx ^ state.bZ;
        state.bW = state.bt ^ state.bW;
        state.bx = state.bt & state.ag;
        // (e | A) & ~e reduces to A & ~e.
        state.bC = state.bX & ~state.e;
        state.aH = state.bC ^ state.aH;
        state.bx = state.bC ^ state.bx;
        state.bC = state.ag | state.bC;
        state.bC = state.bt ^ state.bC;
        state.aZ = state.bX ^ state.aZ;
        state.aZ = state.ag | state.aZ;
        state.aZ = state.av ^ state.aZ;
        // aK is read here before it becomes c ^ O.
        state.aP = state.L & ~state.aP;
        state.aP = state.aK ^ state.aP;
        state.aw = state.aP ^ state.aw;
        state.c = state.aw ^ state.c;
        // c ^ (A & ~c) reduces to c | A; this aw is later read for the bj term.
        state.aw = state.A & ~state.c;
        state.aw = state.c ^ state.aw;
        state.aP = state.c & ~state.O;
        state.aK = state.c ^ state.O;
        state.av = state.c & ~state.y;
        state.bX = state.av & ~state.O;
        state.bs = state.av ^ state.bs;
        state.bs = state.G & ~state.bs;
        // Uses the k updated earlier in this method.
        state.av = state.c & ~state.k;
        state.bt = state.O | state.c;
        state.bI = state.y & state.c;
        state.aL = state.bI & ~state.O;
        state.bX = state.bI ^ state.bX;
        state.bX = state.G | state.bX;
        state.bt = state.bI ^ state.bt;
        state.bt = state.bt ^ state.G;
        // c & ~(y & c) reduces to c & ~y.
        state.bU = state.c & ~state.bI;
        state.bh = state.O | state.bU;
        state.bg = state.bh & ~state.G;
        state.bh = state.bh | state.G;
        state.aP = state.bU ^ state.aP;
        state.bd = state.bI & ~state.G;
        state.aA = state.c & ~state.G;
        state.bk = state.y & ~state.c;
        state.bl = state.bk & ~state.O;
        state.bB = state.bk & ~state.O;
        state.bB = state.c ^ state.bB;
        state.bB = state.G & state.bB;
        state.bB = state.bU ^ state.bB;
        state.aR = state.bk ^ state.aR;
        state.aR = state.aR & ~state.G;
        state.bk = state.y | state.c;
        state.bl = state.bk ^ state.bl;
        state.aA = state.bl ^ state.aA;
        state.bl = state.O | state.bk;
        state.bl = state.bI ^ state.bl;
        state.bl = state.bl | state.G;
        state.bl = state.bk ^ state.bl;
        state.bk = state.O | state.bk;
        state.bs = state.bk ^ state.bs;
        state.bd = state.bk ^ state.bd;
        state.bk = state.bk | state.G;
        // bI takes c & ~O, the mask aP first held; aK, still c ^ O, is consumed by ar before
        // becoming y ^ c.
        state.bI = state.c & ~state.O;
        state.ar = state.bI & ~state.G;
        state.ar = state.aK ^ state.ar;
        state.aK = state.y ^ state.c;
        state.as = state.O | state.aK;
        state.as = state.as | state.G;
        state.bP = state.O | state.aK;
        state.bP = state.c ^ state.bP;
        state.as = state.bP ^ state.as;
        state.n = state.aK ^ state.n;
        state.bk = state.n ^ state.bk;
        state.n = state.aK & ~state.O;
        state.n = state.G & state.n;
        state.n = state.bI ^ state.n;
        state.ap = state.aK ^ state.ap;
        state.aR = state.ap ^ state.aR;
        state.aL = state.aK ^ state.aL;
        state.bX = state.aL ^ state.bX;
        state.aK = state.aK ^ state.O;
        state.bg = state.aK ^ state.bg;
        // bD is read before being rebuilt, and bA is read one last time before it becomes bK ^ (bj
        // & ~bA).
        state.bj = state.bj & ~state.L;
        state.bj = state.bD ^ state.bj;
        state.bA = state.bj & ~state.bA;
        state.bA = state.bK ^ state.bA;
        state.bK = state.ah & state.bA;
        state.bK = state.s ^ state.bK;
        state.I = state.bK ^ state.I;
        state.aZ = state.I | state.aZ;
        state.aZ = state.aH ^ state.aZ;
        state.bC = state.bC & ~state.I;
        state.bC = state.bx ^ state.bC;
        state.bC = state.Y & ~state.bC;
        state.bx = state.A & state.I;
        state.aH = state.bx & ~state.k;
        state.bK = state.I | state.c;
        state.bj = state.bK | state.k;
        // (I | c) & ~c reduces to I & ~c; aK, aL and bD then all take A & ~(I & ~c).
        state.bD = state.bK & ~state.c;
        state.aK = state.A & ~state.bD;
        state.aL = state.A & ~state.bD;
        state.bD = state.A & ~state.bD;
        state.bD = state.c ^ state.bD;
        state.bD = state.bD & ~state.k;
        state.ap = state.A & ~state.bK;
        state.ap = state.k | state.ap;
        state.bI = state.c & state.I;
        state.aL = state.bI ^ state.aL;
        state.bP = state.aL & ~state.k;
        // c & ~(c & I) reduces to c & ~I; at = bI ^ (A & bI) reduces to c & I & ~A.
        state.cb = state.c & ~state.bI;
        state.at = state.A & state.bI;
        state.at = state.bI ^ state.at;
        state.bj = state.at ^ state.bj;
        state.bW = state.bW & ~state.I;
        state.bW = state.aD ^ state.bW;
        state.bW = state.Y & ~state.bW;
        state.bW = state.aZ ^ state.bW;
        state.V = state.bW ^ state.V;
        // an still holds F | ad here.
        state.bW = state.V & state.an;
        state.aX = state.aX & ~state.I;
        state.aX = state.bH ^ state.aX;
        state.aX = state.Y & ~state.aX;
        state.bH = state.I & ~state.c;
        // (c & I) ^ (A & I & ~c) joins disjoint terms, giving I & (c | A).
        state.aZ = state.A & state.bH;
        state.aZ = state.bI ^ state.aZ;
        state.aH = state.aZ ^ state.aH;
        state.aH = state.aI & state.aH;
        state.aH = state.bj ^ state.aH;
        state.aH = state.aH & ~state.bb;
        state.aZ = state.aI & state.aZ;
        state.bj = state.A & state.bH;
        state.bj = state.bK ^ state.bj;
        state.bj = state.bj | state.k;
        state.bj = state.aw ^ state.bj;
        state.bj = state.aI & ~state.bj;
        state.aS = state.I | state.aS;
        state.aS = state.bq ^ state.aS;
        state.aX = state.aS ^ state.aX;
        state.v = state.aX ^ state.v;
        state.aX = state.f ^ state.v;
        state.aS = state.D & ~state.aX;
        state.aX = state.D & ~state.aX;
        // f ^ (v & ~f) reduces to f | v; for f=0, v=1 it is 1.
        state.bq = state.v & ~state.f;
        state.bq = state.f ^ state.bq;
        state.aw = state.A & ~state.I;
        state.aw = state.bI ^ state.aw;
        state.bP = state.aw ^ state.bP;
        state.bP = state.aI & ~state.bP;
        state.aw = state.A & ~state.I;
        state.aw = state.c ^ state.aw;
        state.aw = state.aw & ~state.k;
        state.aw = state.aL ^ state.aw;
        state.aw = state.aI & state.aw;
        state.aL = state.c & ~state.I;
        state.bI = state.A & state.aL;
        state.bI = state.I ^ state.bI;
        state.bI = state.bI | state.k;
        state.bK = state.aL ^ state.A;
        state.aD = state.k & state.bK;
        state.aD = state.bx ^ state.aD;
        state.aD = state.aI & state.aD;
        state.bx = state.bK & ~state.k;
        state.av = state.bK ^ state.av;
        state.aw = state.av ^ state.aw;
        state.aw = state.aw & ~state.bb;
        state.aL = state.A & state.aL;
        state.bI = state.aL ^ state.bI;
        state.bI = state.aI & state.bI;
        state.aL = state.I ^ state.c;
        state.av = state.A & ~state.aL;
        state.av = state.bH ^ state.av;
        state.av = state.k & state.av;
        state.av = state.at ^ state.av;
        state.av = state.aI & ~state.av;
        state.bx = state.aL ^ state.bx;
        state.aD = state.bx ^ state.aD;
        state.aD = state.aD | state.bb;
        state.bx = state.aL ^ state.k;
        state.bP = state.bx ^ state.bP;
        state.aw = state.bP ^ state.aw;
        // Every earlier read of N in this method saw its value from before the call.
        state.N = state.aw ^ state.N;
        state.aw = state.N | state.F;
        state.aw = state.aw & ~state.V;
        state.bP = state.F & ~state.N;
        state.bW = state.bP ^ state.bW;
        state.bW = state.al & ~state.bW;
        state.bP = state.N | state.F;
        state.bP = state.an ^ state.bP;
        state.bx = state.bP & state.V;
        state.bP = state.bP & state.V;
        state.at = state.N | state.F;
        state.at = state.bV ^ state.at;
        state.bH = state.V & ~state.at;
        state.bG = state.N | state.bG;
        state.bG = state.F ^ state.bG;
        // (aj & ~N) ^ aj reduces to aj & N.
        state.by = state.aj & ~state.N;
        state.by = state.aj ^ state.by;
        state.ce = state.by & ~state.F;
        state.aQ = state.by & ~state.x;
        state.aq = state.an & ~state.N;
        state.aq = state.aT ^ state.aq;
        state.bP = state.aq ^ state.bP;
        state.bP = state.al & ~state.bP;
        // (N | aj) ^ aj reduces to N & ~aj; ay and aq both take it masked by F.
        state.aq = state.N | state.aj;
        state.aq = state.aj ^ state.aq;
        state.ay = state.aq & state.F;
        state.aq = state.aq & state.F;
        // This line and the later bL update both compute N | bL from the same bL, ad & ~F.
        state.am = state.N | state.bL;
        state.aC = state.V | state.am;
        state.aC = state.at ^ state.aC;
        state.bW = state.aC ^ state.bW;
        state.bx = state.am ^ state.bx;
        state.bx = state.al & ~state.bx;
        state.bL = state.N | state.bL;
        state.bL = state.an ^ state.bL;
        state.bH = state.bL ^ state.bH;
        state.am = state.F & ~state.N;
        state.am = state.bM ^ state.am;
        state.am = state.am & ~state.V;
        state.am = state.bL ^ state.am;
        state.am = state.al & state.am;
        state.aC = state.az & ~state.N;
        state.aC = state.ad ^ state.aC;
        state.aw = state.aC ^ state.aw;
        state.bP = state.aw ^ state.bP;
        state.aw = state.az & ~state.N;
        state.at = state.N | state.aj;
        state.at = state.F & ~state.at;
        state.at = state.x | state.at;
        state.bu = state.N | state.an;
        state.ae = state.N | state.aT;
        state.ae = state.bV ^ state.ae;
        state.ae = state.V & ~state.ae;
        state.ae = state.bu ^ state.ae;
        state.am = state.ae ^ state.am;
        state.an = state.an ^ state.N;
        state.an = state.an & state.V;
        // (N | aT) ^ aT reduces to N & ~aT.
        state.ae = state.N | state.aT;
        state.ae = state.aT ^ state.ae;
        state.an = state.ae ^ state.an;
        state.an = state.al & state.an;
        state.bu = state.ae & ~state.V;
        state.bu = state.bL ^ state.bu;
        state.bx = state.bu ^ state.bx;
        state.az = state.az & ~state.N;
        state.az = state.bV ^ state.az;
        state.bV = state.V & ~state.az;
        state.bV = state.bG ^ state.bV;
        state.bG = state.N | state.ad;
        state.bG = state.V & ~state.bG;
        state.bG = state.aC ^ state.bG;
        state.an = state.bG ^ state.an;
        state.bG = state.N | state.aj;
        state.aC = state.V & ~state.N;
        state.aC = state.aw ^ state.aC;
        state.aC = state.al & ~state.aC;
        state.aC = state.bV ^ state.aC;
        state.bV = state.aj ^ state.N;
        state.ce = state.bV ^ state.ce;
        state.ce = state.x | state.ce;
        state.aT = state.aT ^ state.N;
        state.aT = state.aT & state.V;
        state.aT = state.ae ^ state.aT;
        state.aT = state.al & ~state.aT;
        state.aT = state.bH ^ state.aT;
        // bM must be read here before it is rebuilt on the lines below.
        state.bH = state.bM ^ state.N;
        state.bH = state.V & ~state.bH;
        state.bH = state.az ^ state.bH;
        state.bH = state.al & state.bH;
        state.bM = state.bM & ~state.N;
        state.bM = state.F ^ state.bM;
        state.bM = state.V & ~state.bM;
        state.bH = state.bM ^ state.bH;
        state.bM = state.aj & ~state.N;
        state.bM = state.F | state.bM;
        state.bM = state.bV ^ state.bM;
        state.bM = state.x | state.bM;
        // aK is still A & ~(I & ~c) and aL is I ^ c.
        state.aK = state.aL ^ state.aK;
        state.ap = state.aK ^ state.ap;
        state.bj = state.ap ^ state.bj;
        state.ap = state.k & state.aL;
        state.ap = state.bK ^ state.ap;
        state.bI = state.ap ^ state.bI;
        state.aD = state.bI ^ state.aD;
        state.R = state.aD ^ state.R;
        // bF is still f | Z and cd is f & ~Z, so bI = (f & ~Z) ^ ((f | Z) & ~R).
        state.aD = state.bF & ~state.R;
        state.bI = state.bF & ~state.R;
        state.bI = state.cd ^ state.bI;
        state.ap = state.br & state.bI;
        // bi is f & Z; aK reads bz (f & ~Z) and ci (Z & ~f) before those are replaced.
        state.bK = state.bi & ~state.R;
        state.bK = state.br & state.bK;
        state.aK = state.bz & ~state.R;
        state.aK = state.ci ^ state.aK;
        state.aK = state.J & ~state.aK;
        state.az = state.R | state.f;
        state.az = state.Z ^ state.az;
        state.az = state.br & state.az;
        state.ae = state.f & ~state.R;
        state.ae = state.Z ^ state.ae;
        state.aw = state.f & ~state.R;
        state.aw = state.bF ^ state.aw;
        state.aw = state.br & state.aw;
        state.bu = state.f & ~state.R;
        state.bu = state.cd ^ state.bu;
        state.aw = state.bu ^ state.aw;
        state.aw = state.J & ~state.aw;
        state.bu = state.R | state.bi;
        state.bL = state.br & ~state.bu;
        state.ba = state.bz ^ state.R;
        state.bK = state.ba ^ state.bK;
        state.ba = state.bF & ~state.R;
        state.ba = state.f ^ state.ba;
        state.ba = state.ba | state.br;
        state.ba = state.ae ^ state.ba;
        // bo here is f ^ Z.
        state.bJ = state.bo ^ state.R;
        state.bJ = state.br & state.bJ;
        state.bJ = state.aD ^ state.bJ;
        state.bJ = state.J & ~state.bJ;
        state.bJ = state.ba ^ state.bJ;
        state.ba = state.R | state.bo;
        state.ba = state.br & state.ba;
        state.ba = state.bI ^ state.ba;
        state.aK = state.ba ^ state.aK;
        state.ba = state.f & ~state.R;
        state.ba = state.bo ^ state.ba;
        state.ba = state.br & ~state.ba;
        state.bz = state.bz & ~state.R;
        state.bz = state.bF ^ state.bz;
        state.bF = state.R | state.f;
        state.bF = state.bi ^ state.bF;
        state.bF = state.bF | state.br;
        state.bF = state.bu ^ state.bF;
        state.bF = state.J & state.bF;
        state.bF = state.bK ^ state.bF;
        state.bF = state.B & ~state.bF;
        state.cd = state.R | state.cd;
        state.cd = state.bi ^ state.cd;
        state.ap = state.cd ^ state.ap;
        // ci must be read in the cd chain below before it is overwritten.
        state.cd = state.ci ^ state.R;
        state.bK = state.br & state.cd;
        state.bK = state.ae ^ state.bK;
        state.ae = state.cd ^ state.br;
        state.aw = state.ae ^ state.aw;
        state.bF = state.aw ^ state.bF;
        state.bF = state.bF ^ state.aI;
        state.cd = state.br & ~state.cd;
        state.cd = state.bz ^ state.cd;
        state.cd = state.J & state.cd;
        state.cd = state.ci ^ state.cd;
        state.cd = state.B & ~state.cd;
        // (f & ~R) ^ f reduces to f & R; for f=1, R=1 the result is 1.
        state.ci = state.f & ~state.R;
        state.ci = state.f ^ state.ci;
        state.ba = state.ci ^ state.ba;
        state.ba = state.J & ~state.ba;
        state.ba = state.ap ^ state.ba;
        state.cd = state.ba ^ state.cd;
        // U is updated only now, after its older value gated several earlier terms.
        state.U = state.cd ^ state.U;
        state.cd = state.R | state.Z;
        state.cd = state.bi ^ state.cd;
        state.az = state.cd ^ state.az;
        state.az = state.J & ~state.az;
        state.az = state.bK ^ state.az;
        state.az = state.az & state.B;
        state.az = state.bJ ^ state.az;
        // g's older value was read throughout the middle of the method.
        state.g = state.az ^ state.g;
        state.az = state.R | state.f;
        state.bL = state.az ^ state.bL;
        state.bo = state.bo & ~state.R;
        state.bo = state.J & state.bo;
        state.bo = state.bL ^ state.bo;
        state.bo = state.B & state.bo;
        state.bo = state.aK ^ state.bo;
        state.u = state.bo ^ state.u;
        // aL becomes A & (I ^ c) XOR cb (c & ~I), which reaches T through aZ.
        state.aL = state.A & state.aL;
        state.aL = state.cb ^ state.aL;
        state.aZ = state.aL ^ state.aZ;
        state.aZ = state.bb | state.aZ;
        state.aZ = state.bj ^ state.aZ;
        state.T = state.aZ ^ state.T;
        // bj = (ab | T | D) ^ D reduces to (ab | T) & ~D, aL = (ab | T) ^ T to ab & ~T, and cb is
        // T & ~ab; all are left in the state on return.
        state.aZ = state.T | state.D;
        state.bj = state.ab | state.aZ;
        state.bj = state.D ^ state.bj;
        state.aL = state.ab | state.T;
        state.aL = state.T ^ state.aL;
        state.cb = state.T & ~state.ab;

    }

}
