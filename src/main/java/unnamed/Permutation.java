/*
 * Applies one fixed sequence of bitwise operations to the word registers of a shared CipherState,
 * updating them in place, with no branches. Permutation keeps only the reference passed at
 * construction, so each transform call changes the object every other holder of that reference sees,
 * and repeated calls keep transforming the previous result. Because &, |, ^ and ~ act on each bit
 * position separately, every bit lane of the words runs an independent copy of the same boolean
 * circuit. Inside transform a freshly updated register repeatedly acts as the selector for a group
 * of and, or and and-not terms whose sums are XORed into other registers, and those registers
 * select the next group, so statement order is the data flow.
 */
package unnamed;

/**
 * Bitsliced transform that updates the word registers of the shared cipher state in place.
 * The byte arrays handed to {@link #transform(byte[], byte[])} are not read or written.
 */
final class Permutation implements Transform {

	/**
	 * The state transform mutates; it is assigned only in the constructor and not copied, so changes
	 * show through every other reference to the same CipherState.
	 */
	private CipherState state;

	/**
	 * Stores the given state without checking it; a null state is accepted here and only fails
	 * with a NullPointerException on the first field access inside transform.
	 */
	Permutation(CipherState state) {
		this.state = state;
	}

	/**
	 * Both arrays are ignored, so null or empty arrays are accepted and output is left unchanged;
	 * the only result is the new register values in state. Each statement reads registers that
	 * earlier statements may have overwritten, so moving, merging or reordering any statement
	 * changes the output. Many registers serve as scratch for a while and are then reused for
	 * unrelated intermediate values, so a register's name says nothing about what it holds at a
	 * given point.
	 */
	@Override
	public final void transform(byte[] input, byte[] output) {

			// w0 becomes ((w1 ^ w0) & ~w2) ^ w3, lane by lane. For a lane with w1=1, w0=0, w2=0,
			// w3=1 this is (1 & 1) ^ 1 = 0; where w2 is 1 the and-not clears the term and the lane
			// just takes w3.
			state.w0 = (state.w1 ^ state.w0);
			state.w0 = (state.w0 & ~state.w2);
			state.w0 = (state.w3 ^ state.w0);
			// Folds the new w0 into w4 by XOR, then uses that as an and-not mask on w5 and XORs in
			// w6; w7 then absorbs the result, and everything below depends on this updated w7.
			state.w4 = (state.w0 ^ state.w4);
			state.w4 = (state.w5 & ~state.w4);
			state.w4 = (state.w6 ^ state.w4);
			state.w7 = (state.w4 ^ state.w7);
			// w7, w8 and w9 feed the two- and three-input products stored in w4, w6, w5, w0, w3
			// and w1, which the following statements mix into other registers; w4 is overwritten
			// here only after its earlier value reached w7.
			state.w4 = (state.w7 & ~state.w8);
			state.w6 = (state.w9 & state.w4);
			state.w5 = (state.w9 & ~state.w7);
			state.w0 = (state.w9 & state.w7);
			state.w3 = (state.w7 & state.w8);
			state.w1 = (state.w8 & ~state.w3);
			// The product w7 & w8 in w3 is XORed into both w10 and w0, so those two registers
			// carry the same term combined with different earlier contents.
			state.w10 = (state.w3 ^ state.w10);
			state.w0 = (state.w3 ^ state.w0);
			// w11 must be taken from w0 before w0 is widened by the or with w12 in the next
			// statement; in the other order w11 would be w12 & (w0 | w12), which equals w12 in
			// every lane.
			state.w11 = (state.w12 & state.w0);
			state.w0 = (state.w0 | state.w12);
			state.w13 = (state.w9 & state.w3);
			state.w13 = (state.w7 ^ state.w13);
			state.w13 = (state.w13 | state.w12);
			state.w14 = (state.w3 ^ state.w14);
			state.w15 = (state.w12 & state.w14);
			state.w15 = (state.w10 ^ state.w15);
			state.w16 = (state.w14 | state.w12);
			state.w16 = (state.w10 ^ state.w16);
			// Here and in nearby statements w12 chooses between alternatives, since w12 & x keeps
			// x only where w12 is set and x | w12 forces those lanes to 1; w18 is then applied as
			// an and-not mask.
			state.w17 = (state.w7 ^ state.w17);
			state.w17 = (state.w12 & state.w17);
			state.w17 = (state.w14 ^ state.w17);
			state.w17 = (state.w17 & ~state.w18);
			// w14 is reassigned to w7 | w8 and reused as a mask; its earlier value has already
			// been folded into w15, w16 and w17.
			state.w14 = (state.w7 | state.w8);
			state.w10 = (state.w9 & ~state.w14);
			state.w10 = (state.w8 ^ state.w10);
			state.w10 = (state.w12 & state.w10);
			state.w19 = (state.w9 & state.w14);
			state.w19 = (state.w1 ^ state.w19);
			state.w20 = (state.w12 | state.w19);
			state.w20 = (state.w21 ^ state.w20);
			state.w10 = (state.w19 ^ state.w10);
			state.w10 = (state.w10 & ~state.w18);
			// Recomputes w9 & w14, because the copy placed in w19 a few statements earlier has
			// since been XORed with w1 and consumed by w20 and w10.
			state.w19 = (state.w9 & state.w14);
			// w14 narrows to (w7 | w8) & ~w8, which is w7 & ~w8; a lane with w7=1, w8=1 gives 0
			// and a lane with w7=1, w8=0 gives 1.
			state.w14 = (state.w14 & ~state.w8);
			state.w19 = (state.w14 ^ state.w19);
			state.w19 = (state.w12 | state.w19);
			state.w21 = (state.w9 & ~state.w14);
			state.w21 = (state.w4 ^ state.w21);
			state.w21 = (state.w21 & ~state.w12);
			state.w22 = (state.w8 & ~state.w7);
			// w8 & ~w7 is XORed into w23, and w24 and w20 are both built from the same w12-masked
			// w23; w24 absorbs the old w20 before w20 is rebuilt, so that earlier value survives
			// only inside w24.
			state.w23 = (state.w22 ^ state.w23);
			state.w24 = (state.w23 & ~state.w12);
			state.w24 = (state.w5 ^ state.w24);
			state.w24 = (state.w18 | state.w24);
			state.w24 = (state.w20 ^ state.w24);
			state.w20 = (state.w23 & ~state.w12);
			state.w20 = (state.w7 ^ state.w20);
			state.w20 = (state.w18 | state.w20);
			state.w5 = (state.w9 & state.w22);
			state.w5 = (state.w14 ^ state.w5);
			state.w21 = (state.w5 ^ state.w21);
			state.w21 = (state.w18 | state.w21);
			// w14 becomes w7 ^ w8, its third reuse in this block; the products below mix it into
			// w6, w13, w19, w15 and w17.
			state.w14 = (state.w7 ^ state.w8);
			state.w6 = (state.w14 ^ state.w6);
			state.w13 = (state.w6 ^ state.w13);
			state.w17 = (state.w13 ^ state.w17);
			state.w13 = (state.w9 & ~state.w14);
			state.w13 = (state.w1 ^ state.w13);
			state.w19 = (state.w13 ^ state.w19);
			state.w21 = (state.w19 ^ state.w21);
			state.w19 = (state.w9 & ~state.w14);
			state.w19 = (state.w4 ^ state.w19);
			state.w19 = (state.w12 & state.w19);
			state.w19 = (state.w23 ^ state.w19);
			state.w19 = (state.w19 & ~state.w18);
			state.w19 = (state.w15 ^ state.w19);
			// With w25 as the mask, lanes where w25 is 0 clear w19 to 0 and the other lanes take
			// the inverse of w19; the and with w25 further down likewise clears w15 wherever w25
			// is 0.
			state.w19 = (state.w25 & ~state.w19);
			state.w15 = (state.w9 & state.w14);
			state.w15 = (state.w4 ^ state.w15);
			state.w15 = (state.w15 & ~state.w12);
			state.w15 = (state.w3 ^ state.w15);
			state.w15 = (state.w15 & ~state.w18);
			state.w15 = (state.w16 ^ state.w15);
			state.w15 = (state.w15 & state.w25);
			state.w15 = (state.w21 ^ state.w15);
			// w26 absorbs the combined term in w15 and then selects the next group: w27, w28, w31,
			// w34, w37, w42, w44 and w48 are each formed as a w26-dependent and, and-not or or,
			// XORed with a partner register and mostly masked by w33.
			state.w26 = (state.w15 ^ state.w26);
			state.w27 = (state.w27 & state.w26);
			state.w27 = (state.w28 ^ state.w27);
			state.w28 = (state.w26 & state.w29);
			state.w28 = (state.w30 ^ state.w28);
			state.w31 = (state.w26 & state.w31);
			state.w31 = (state.w32 ^ state.w31);
			state.w31 = (state.w33 & state.w31);
			state.w34 = (state.w26 | state.w34);
			state.w34 = (state.w29 ^ state.w34);
			state.w31 = (state.w34 ^ state.w31);
			// w31 also takes w9 by XOR, so it depends on both this group's result and the w9 input
			// from the first block, which is still unchanged at this point.
			state.w31 = (state.w31 ^ state.w9);
			// Stores the two-input combinations of w31 and w35 that later groups select among. For
			// a lane with w31=1, w35=0: w34=0, w29=0, w32=1, w15=1, w21=1, w16=0. The earlier
			// contents of w29, w32, w30, w15, w21 and w16 were already consumed.
			state.w34 = (state.w31 & state.w35);
			state.w29 = (state.w35 & ~state.w34);
			state.w32 = (state.w31 & ~state.w35);
			state.w30 = (state.w36 & state.w31);
			state.w15 = (state.w31 ^ state.w35);
			state.w21 = (state.w35 | state.w31);
			state.w16 = (state.w35 & ~state.w31);
			state.w37 = (state.w26 & ~state.w37);
			state.w37 = (state.w38 ^ state.w37);
			state.w37 = (state.w33 & ~state.w37);
			state.w37 = (state.w27 ^ state.w37);
			// w39 absorbs the w26/w33 result built around w27, and the next statements derive w37,
			// w38, w4, w23 and w13 from w39, w40 and w41; these are read again only once w134 is
			// formed.
			state.w39 = (state.w37 ^ state.w39);
			state.w37 = (state.w39 | state.w40);
			state.w37 = (state.w40 ^ state.w37);
			state.w37 = (state.w37 & ~state.w41);
			// Stores the full complement of w39 in w27, replacing the w27 value that was already
			// folded into w37.
			state.w27 = ~ state.w39;
			state.w38 = (state.w40 & ~state.w39);
			state.w38 = (state.w41 | state.w38);
			state.w4 = (state.w40 ^ state.w39);
			state.w23 = (state.w4 & state.w41);
			state.w13 = (state.w39 | state.w40);
			state.w42 = (state.w42 & state.w26);
			state.w42 = (state.w43 ^ state.w42);
			state.w42 = (state.w33 & ~state.w42);
			state.w44 = (state.w26 & ~state.w44);
			state.w44 = (state.w45 ^ state.w44);
			state.w42 = (state.w44 ^ state.w42);
			state.w46 = (state.w42 ^ state.w46);
			// w42 and w44 both receive the same value, w46 & ~w47, at this point.
			state.w42 = (state.w46 & ~state.w47);
			state.w44 = (state.w46 & ~state.w47);
			state.w48 = (state.w48 & state.w26);
			state.w48 = (state.w49 ^ state.w48);
			state.w48 = (state.w33 & ~state.w48);
			state.w48 = (state.w28 ^ state.w48);
			state.w50 = (state.w48 ^ state.w50);
			state.w48 = (state.w51 & ~state.w50);
			// w28 is replaced by the complement of w50 after its previous contents reached w48.
			state.w28 = ~ state.w50;
			// Rebuilds w9 & ~w14 with the current w14, which is w7 ^ w8, to form w49; w10 and w19
			// absorb it and w2 then receives the sum, closing the first block.
			state.w49 = (state.w9 & ~state.w14);
			state.w49 = (state.w8 ^ state.w49);
			state.w49 = (state.w49 | state.w12);
			state.w49 = (state.w5 ^ state.w49);
			state.w10 = (state.w49 ^ state.w10);
			state.w19 = (state.w10 ^ state.w19);
			// w2 now selects the next group. Terms shaped like (x & ~w2) ^ y or (w2 | x) ^ y, then
			// masked with w56 and w58, are summed into w67, w70, w82, w8, w75, w78, w81, w84, w53
			// and w86.
			state.w2 = (state.w19 ^ state.w2);
			state.w52 = (state.w52 & ~state.w2);
			state.w52 = (state.w53 ^ state.w52);
			// w53 is reset from w2 | w54 here; its earlier value was consumed by w52 in the
			// previous statement.
			state.w53 = (state.w2 | state.w54);
			state.w53 = (state.w55 ^ state.w53);
			state.w53 = (state.w56 & ~state.w53);
			state.w53 = (state.w57 ^ state.w53);
			state.w53 = (state.w53 | state.w58);
			state.w59 = (state.w59 & ~state.w2);
			state.w59 = (state.w60 ^ state.w59);
			state.w59 = (state.w56 & ~state.w59);
			state.w61 = (state.w2 & ~state.w61);
			state.w61 = (state.w62 ^ state.w61);
			state.w60 = (state.w54 & ~state.w2);
			state.w60 = (state.w62 ^ state.w60);
			state.w63 = (state.w2 | state.w63);
			state.w63 = (state.w64 ^ state.w63);
			state.w63 = (state.w56 & ~state.w63);
			state.w63 = (state.w61 ^ state.w63);
			state.w65 = (state.w2 | state.w65);
			state.w65 = (state.w66 ^ state.w65);
			state.w65 = (state.w65 & state.w56);
			state.w65 = (state.w60 ^ state.w65);
			state.w65 = (state.w65 | state.w58);
			state.w65 = (state.w63 ^ state.w65);
			// w67 absorbs the w2/w56/w58 result and is crossed with the w31, w34, w35, w21, w16
			// and w32 pairings and with w36, giving a second family of terms that the w170 group
			// later combines.
			state.w67 = (state.w65 ^ state.w67);
			state.w65 = (state.w67 & ~state.w31);
			state.w65 = (state.w16 ^ state.w65);
			state.w65 = (state.w36 & state.w65);
			state.w63 = (state.w67 & ~state.w31);
			state.w63 = (state.w31 ^ state.w63);
			state.w65 = (state.w63 ^ state.w65);
			state.w60 = (state.w67 & state.w34);
			state.w60 = (state.w15 ^ state.w60);
			state.w30 = (state.w60 ^ state.w30);
			state.w66 = (state.w67 & ~state.w34);
			state.w61 = (state.w66 & ~state.w36);
			state.w61 = (state.w60 ^ state.w61);
			state.w66 = (state.w36 | state.w66);
			state.w66 = (state.w63 ^ state.w66);
			// (w67 & ~w21) ^ w21 equals w67 | w21: with w67=1, w21=0 the and-not gives 1 and the
			// XOR leaves 1; with w21=1 the and-not gives 0 and the XOR gives 1.
			state.w63 = (state.w67 & ~state.w21);
			state.w63 = (state.w21 ^ state.w63);
			state.w63 = (state.w63 | state.w36);
			state.w60 = (state.w67 & state.w21);
			state.w60 = (state.w32 ^ state.w60);
			state.w64 = (state.w67 & state.w31);
			state.w64 = (state.w15 ^ state.w64);
			// The same identity: (w67 & ~w35) ^ w35 is w67 | w35, and w62 below starts from that
			// value masked by ~w36.
			state.w15 = (state.w67 & ~state.w35);
			state.w15 = (state.w35 ^ state.w15);
			state.w62 = (state.w67 & ~state.w35);
			state.w62 = (state.w62 & ~state.w36);
			state.w62 = (state.w15 ^ state.w62);
			state.w15 = (state.w67 & state.w34);
			state.w57 = (state.w67 & state.w16);
			state.w57 = (state.w35 ^ state.w57);
			state.w55 = (state.w67 & ~state.w34);
			state.w55 = (state.w16 ^ state.w55);
			state.w19 = (state.w67 & state.w32);
			state.w10 = (state.w67 & state.w35);
			state.w10 = (state.w32 ^ state.w10);
			state.w10 = (state.w10 & ~state.w36);
			state.w10 = (state.w64 ^ state.w10);
			// w64 becomes the plain XOR of w31, w67 and w36.
			state.w64 = (state.w31 ^ state.w67);
			state.w64 = (state.w64 ^ state.w36);
			state.w29 = (state.w29 ^ state.w67);
			state.w29 = (state.w36 & ~state.w29);
			state.w29 = (state.w15 ^ state.w29);
			state.w21 = (state.w67 & ~state.w21);
			state.w21 = (state.w36 | state.w21);
			state.w21 = (state.w57 ^ state.w21);
			state.w34 = (state.w67 & state.w34);
			state.w34 = (state.w35 ^ state.w34);
			state.w34 = (state.w36 & state.w34);
			state.w34 = (state.w15 ^ state.w34);
			// w54 absorbs w2 and w59 absorbs w54, finishing the w2-selected form of w59 before w54
			// is reused for w2 | w68.
			state.w54 = (state.w54 ^ state.w2);
			state.w59 = (state.w54 ^ state.w59);
			state.w54 = (state.w2 | state.w68);
			state.w54 = (state.w69 ^ state.w54);
			state.w70 = (state.w54 ^ state.w70);
			state.w70 = (state.w70 & ~state.w58);
			state.w54 = (state.w71 & ~state.w2);
			state.w54 = (state.w72 ^ state.w54);
			// w8 absorbs its w2-selected term and its complement goes to w54; from here w8 holds
			// the updated value, which the w25 and w180 groups use as a mask.
			state.w8 = (state.w54 ^ state.w8);
			state.w54 = ~ state.w8;
			state.w69 = (state.w73 & state.w2);
			state.w69 = (state.w74 ^ state.w69);
			// w75 is updated and paired with w51: the following statements store w75 & ~w51, w51 &
			// ~w75, w75 & w51, w75 ^ w51, ~w75 and w75 | w51 so the w99 group can select among
			// them.
			state.w75 = (state.w69 ^ state.w75);
			state.w69 = (state.w75 & ~state.w51);
			state.w57 = (state.w51 & ~state.w75);
			state.w32 = (state.w75 & state.w51);
			// w32 here is w75 & w51, so w51 & ~w32 reduces to w51 & ~w75; likewise w6 below
			// reduces to w75 & ~w51.
			state.w49 = (state.w51 & ~state.w32);
			state.w5 = (state.w75 ^ state.w51);
			state.w45 = (state.w5 & state.w50);
			state.w43 = ~ state.w75;
			state.w1 = (state.w75 | state.w51);
			state.w6 = (state.w1 & ~state.w51);
			state.w76 = (state.w2 | state.w76);
			state.w76 = (state.w77 ^ state.w76);
			state.w76 = (state.w76 & state.w56);
			state.w71 = (state.w2 & ~state.w71);
			state.w71 = (state.w72 ^ state.w71);
			state.w78 = (state.w71 ^ state.w78);
			state.w71 = (state.w78 & state.w47);
			state.w72 = (state.w78 & ~state.w46);
			state.w79 = (state.w2 | state.w79);
			state.w79 = (state.w80 ^ state.w79);
			// w81 and then w70 and w82 absorb the w79 term; the updated w82 is read later when
			// w115 is paired with it and again in the w185 group.
			state.w81 = (state.w79 ^ state.w81);
			state.w70 = (state.w81 ^ state.w70);
			state.w82 = (state.w70 ^ state.w82);
			state.w83 = (state.w83 & state.w2);
			state.w83 = (state.w68 ^ state.w83);
			state.w83 = (state.w56 & ~state.w83);
			state.w83 = (state.w52 ^ state.w83);
			state.w83 = (state.w83 & ~state.w58);
			state.w83 = (state.w59 ^ state.w83);
			// w84 is updated here and its lane-wise and with w39 goes into w83; w84 then joins w99
			// and w145 as one of the paired inputs below.
			state.w84 = (state.w83 ^ state.w84);
			state.w83 = (state.w84 & state.w39);
			state.w80 = (state.w80 & ~state.w2);
			state.w80 = (state.w85 ^ state.w80);
			state.w76 = (state.w80 ^ state.w76);
			state.w53 = (state.w76 ^ state.w53);
			// w53 combines the w2/w56/w58 result with w7 by XOR, and is then paired with w41
			// through or, and, and its complement in w85.
			state.w53 = (state.w53 ^ state.w7);
			state.w76 = (state.w53 | state.w41);
			state.w80 = (state.w53 & state.w41);
			state.w85 = ~ state.w53;
			state.w73 = (state.w2 | state.w73);
			state.w73 = (state.w74 ^ state.w73);
			state.w86 = (state.w73 ^ state.w86);
			state.w73 = ~ state.w86;
			// Returns to the first block's inputs: w14, w7 and w11 are rebuilt from w9, w22, w12
			// and w3, masked by w18 and w25, and the sum is folded into w87.
			state.w14 = (state.w9 & state.w14);
			state.w14 = (state.w22 ^ state.w14);
			state.w14 = (state.w12 & state.w14);
			// This is the last read of the w7 value that absorbed w4 at the start; w7 is replaced
			// by (w9 & ~w7) ^ w3.
			state.w7 = (state.w9 & ~state.w7);
			state.w7 = (state.w3 ^ state.w7);
			state.w14 = (state.w7 ^ state.w14);
			state.w14 = (state.w18 | state.w14);
			state.w11 = (state.w7 ^ state.w11);
			state.w14 = (state.w11 ^ state.w14);
			state.w14 = (state.w25 & ~state.w14);
			state.w14 = (state.w17 ^ state.w14);
			// w87 absorbs the result and, together with w88, w89, w90, w96 and w97, drives the
			// next group, whose results reach w99, w18, w114 and w115.
			state.w87 = (state.w14 ^ state.w87);
			state.w14 = (state.w87 | state.w88);
			state.w17 = (state.w89 | state.w14);
			state.w17 = (state.w87 ^ state.w17);
			state.w11 = (state.w14 & state.w90);
			state.w14 = (state.w90 & ~state.w14);
			state.w14 = (state.w17 ^ state.w14);
			state.w17 = (state.w88 & ~state.w87);
			state.w3 = (state.w88 & ~state.w17);
			state.w91 = (state.w17 ^ state.w91);
			state.w91 = (state.w91 & ~state.w90);
			state.w91 = (state.w92 ^ state.w91);
			state.w93 = (state.w17 ^ state.w93);
			// w9 is reused as w87 & ~w88; the first-block value of w9 that earlier stages masked
			// with is not read after this.
			state.w9 = (state.w87 & ~state.w88);
			// w12 is reused as scratch; its first-block value was last read when w14 was rebuilt
			// above.
			state.w12 = (state.w90 & ~state.w9);
			state.w12 = (state.w93 ^ state.w12);
			state.w94 = (state.w12 ^ state.w94);
			state.w95 = (state.w9 ^ state.w95);
			state.w95 = (state.w90 & ~state.w95);
			state.w95 = (state.w3 ^ state.w95);
			state.w95 = (state.w96 & ~ state.w95);
			state.w3 = (state.w88 | state.w9);
			state.w12 = (state.w87 ^ state.w88);
			state.w93 = (state.w12 & ~state.w89);
			state.w93 = (state.w12 ^ state.w93);
			state.w93 = (state.w93 & state.w90);
			state.w93 = (state.w92 ^ state.w93);
			state.w93 = (state.w96 & ~state.w93);
			state.w93 = (state.w14 ^ state.w93);
			state.w93 = (state.w97 | state.w93);
			state.w98 = (state.w12 ^ state.w98);
			state.w14 = (state.w98 & ~state.w90);
			state.w14 = (state.w98 ^ state.w14);
			state.w92 = (state.w98 & state.w90);
			state.w98 = (state.w90 & ~state.w98);
			state.w98 = (state.w17 ^ state.w98);
			state.w17 = (state.w89 | state.w12);
			state.w17 = (state.w9 ^ state.w17);
			state.w17 = (state.w90 & ~state.w17);
			state.w9 = (state.w12 ^ state.w89);
			state.w11 = (state.w9 ^ state.w11);
			state.w95 = (state.w11 ^ state.w95);
			state.w93 = (state.w95 ^ state.w93);
			// w99 absorbs the w87 group's result and selects the next group: w99-dependent
			// versions of the w75/w51 pairings, mostly masked by w50, and the w84, w103 and w106
			// pairings that the w145 group uses.
			state.w99 = (state.w93 ^ state.w99);
			state.w93 = (state.w84 & ~state.w99);
			state.w11 = (state.w99 & state.w1);
			state.w9 = (state.w99 & state.w69);
			state.w9 = (state.w6 ^ state.w9);
			state.w22 = (state.w99 & state.w75);
			state.w22 = (state.w5 ^ state.w22);
			state.w22 = (state.w22 & state.w50);
			state.w74 = (state.w99 ^ state.w84);
			state.w59 = (state.w99 & state.w51);
			state.w59 = (state.w75 ^ state.w59);
			state.w52 = (state.w59 & ~state.w50);
			state.w68 = (state.w99 & ~state.w75);
			state.w68 = (state.w69 ^ state.w68);
			state.w68 = (state.w68 & ~state.w50);
			state.w6 = (state.w99 & ~state.w6);
			state.w6 = (state.w57 ^ state.w6);
			state.w6 = (state.w6 & ~state.w50);
			state.w69 = (state.w99 & ~state.w32);
			state.w69 = (state.w1 ^ state.w69);
			state.w70 = (state.w99 & state.w51);
			state.w52 = (state.w70 ^ state.w52);
			state.w70 = (state.w99 & ~state.w49);
			state.w70 = ( state.w5 ^ state.w70);
			state.w81 = (state.w50 | state.w70);
			state.w79 = (state.w99 & ~state.w75);
			state.w79 = ( state.w51 ^ state.w79);
			// w77 and w79 start from the same value, w50 | w79, and then diverge as w77 absorbs
			// w11 and w79 absorbs w59.
			state.w77 = (state.w50 | state.w79);
			state.w79 = (state.w50 | state.w79);
			state.w57 = (state.w99 & state.w57);
			state.w57 = (state.w50 | state.w57);
			state.w100 = (state.w99 & state.w84);
			state.w101 = (state.w84 & ~state.w100);
			state.w102 = (state.w103 & state.w100);
			state.w104 = (state.w99 | state.w84);
			state.w105 = (state.w104 & ~state.w84);
			state.w106 = (state.w99 & ~state.w84);
			// w107 and w108 also start equal, as w103 & w106, before each takes a different path.
			state.w107 = (state.w103 & state.w106);
			state.w108 = (state.w103 & state.w106);
			state.w109 = (state.w99 & ~state.w49);
			state.w109 = (state.w1 ^ state.w109);
			state.w57 = (state.w109 ^ state.w57);
			state.w81 = (state.w109 ^ state.w81);
			state.w109 = (state.w99 & ~state.w1);
			state.w109 = (state.w1 ^ state.w109);
			state.w109 = (state.w50 | state.w109);
			state.w109 = (state.w11 ^ state.w109);
			state.w11 = (state.w99 & ~state.w49);
			state.w110 = (state.w50 | state.w11);
			state.w110 = (state.w70 ^ state.w110);
			state.w77 = (state.w11 ^ state.w77);
			state.w11 = (state.w99 & ~state.w5);
			state.w70 = (state.w11 & ~state.w50);
			state.w70 = (state.w69 ^ state.w70);
			state.w45 = (state.w11 ^ state.w45);
			state.w11 = (state.w99 & ~state.w51);
			state.w11 = (state.w51 ^ state.w11);
			state.w11 = (state.w11 & ~state.w50);
			state.w11 = (state.w59 ^ state.w11);
			state.w59 = (state.w99 & ~state.w75);
			state.w59 = (state.w5 ^ state.w59);
			state.w79 = (state.w59 ^ state.w79);
			// w50 is overwritten with (w59 & ~w50) ^ w9 only after every w50-masked term above has
			// been formed; any later read of w50 sees the new value.
			state.w50 = (state.w59 & ~state.w50);
			state.w50 = (state.w9 ^ state.w50);
			state.w6 = (state.w59 ^ state.w6);
			// w1 is reduced to w99 & w1 and XORed with w32 into w48, then reused as w87 & ~w89 for
			// the next sub-block.
			state.w1 = (state.w99 & state.w1);
			state.w1 = (state.w32 ^ state.w1);
			state.w48 = (state.w1 ^ state.w48);
			state.w1 = (state.w87 & ~state.w89);
			state.w32 = (state.w1 & state.w90);
			state.w32 = (state.w96 & state.w32);
			state.w32 = (state.w14 ^ state.w32);
			state.w32 = (state.w97 | state.w32);
			state.w14 = (state.w87 & state.w88);
			state.w111 = (state.w14 ^ state.w111);
			state.w111 = (state.w111 & state.w90);
			state.w14 = (state.w87 & ~state.w89);
			state.w14 = (state.w12 ^ state.w14);
			state.w17 = (state.w14 ^ state.w17);
			state.w17 = (state.w96 & ~state.w17);
			state.w17 = (state.w98 ^ state.w17);
			state.w17 = (state.w97 & state.w17);
			state.w17 = (state.w95 ^ state.w17);
			// w18 absorbs the w17 result; the statements that follow build the two-input
			// combinations of w18 and w41, plus versions masked with w53, which the w25 group
			// selects among.
			state.w18 = (state.w17 ^ state.w18);
			state.w17 = (state.w41 ^ state.w18);
			state.w95 = (state.w41 & state.w18);
			state.w98 = (state.w41 & ~state.w18);
			// w18 | w98 equals w18 | w41, since w98 is w41 & ~w18; with w18=0, w41=1 the lane is
			// 1. By the same reasoning w59 below reduces to w18 & w41.
			state.w14 = (state.w18 | state.w98);
			state.w14 = (state.w14 & ~state.w53);
			state.w12 = (state.w18 & ~state.w41);
			state.w59 = (state.w18 & ~state.w12);
			state.w9 = (state.w59 & ~state.w53);
			state.w5 = (state.w53 | state.w59);
			state.w69 = (state.w41 | state.w18);
			state.w112 = ~ state.w18;
			state.w113 = (state.w89 | state.w87);
			state.w113 = (state.w3 ^ state.w113);
			state.w3 = (state.w90 | state.w113);
			state.w3 = (state.w1 ^ state.w3);
			state.w3 = (state.w96 & state.w3);
			state.w3 = (state.w91 ^ state.w3);
			state.w32 = (state.w3 ^ state.w32);
			// w114 absorbs the result and its complement is stored in w32; w114 is later an
			// and-not or or mask in the w145 group.
			state.w114 = (state.w32 ^ state.w114);
			state.w32 = ~ state.w114;
			state.w111 = (state.w113 ^ state.w111);
			state.w111 = (state.w96 & state.w111);
			state.w92 = (state.w113 ^ state.w92);
			state.w111 = (state.w92 ^ state.w111);
			state.w111 = (state.w111 & ~state.w97);
			state.w111 = (state.w94 ^ state.w111);
			// w115 absorbs the last w87-group term and is paired with w82 and w47; w111, w92,
			// w113, w3 and w1 hold the combinations the w185 group reads near the end.
			state.w115 = (state.w111 ^ state.w115);
			state.w111 = (state.w82 & ~state.w115);
			state.w94 = (state.w111 & ~state.w47);
			state.w92 = (state.w115 ^ state.w82);
			state.w113 = (state.w115 & ~state.w82);
			// (w115 & ~w82) | w82 reduces to w115 | w82.
			state.w3 = (state.w113 | state.w82);
			state.w91 = ~ state.w115;
			state.w1 = (state.w82 & state.w115);
			// The first block's w0 is folded with the current w7 and w20, masked by w25, and XORed
			// into w116, which then selects among w117 to w123, w125, w126 and w129.
			state.w0 = (state.w7 ^ state.w0);
			state.w20 = (state.w0 ^ state.w20);
			state.w20 = (state.w25 & state.w20);
			state.w20 = (state.w24 ^ state.w20);
			// w116 is overwritten near the end of the method, so every use of this value as a
			// selector, including the XOR into w76, must stay above that point.
			state.w116 = (state.w20 ^ state.w116);
			state.w20 = (state.w116 & ~state.w117);
			state.w20 = (state.w118 ^ state.w20);
			state.w24 = (state.w116 & ~state.w119);
			state.w24 = (state.w120 ^ state.w24);
			state.w24 = (state.w24 & ~state.w121);
			state.w24 = (state.w122 ^ state.w24);
			state.w0 = (state.w116 & ~state.w119);
			state.w0 = (state.w119 ^ state.w0);
			state.w0 = (state.w123 | state.w0);
			state.w7 = (state.w116 & state.w118);
			state.w7 = (state.w119 ^ state.w7);
			state.w124 = (state.w116 & state.w125);
			state.w124 = (state.w126 ^ state.w124);
			state.w127 = (state.w124 ^ state.w127);
			state.w124 = (state.w116 & ~state.w118);
			state.w124 = (state.w120 ^ state.w124);
			state.w128 = (state.w116 & state.w125);
			state.w0 = (state.w128 ^ state.w0);
			state.w0 = (state.w129 & state.w0);
			state.w128 = (state.w116 & ~state.w130);
			state.w128 = (state.w121 | state.w128);
			state.w128 = (state.w7 ^ state.w128);
			state.w7 = (state.w116 & ~state.w117);
			state.w7 = (state.w126 ^ state.w7);
			state.w131 = (state.w116 & state.w125);
			state.w131 = (state.w117 ^ state.w131);
			state.w131 = (state.w123 | state.w131);
			// w134 absorbs a w116-selected term and is crossed with w39, w40 and w41 to build
			// w132, w133, w135 to w142 and the updates of w23, w37, w38 and w13, which the w180
			// group selects among.
			state.w132 = (state.w116 & ~state.w132);
			state.w132 = (state.w133 ^ state.w132);
			state.w134 = (state.w132 ^ state.w134);
			state.w132 = (state.w134 & state.w40);
			state.w132 = (state.w132 & ~state.w39);
			state.w132 = (state.w40 ^ state.w132);
			state.w23 = (state.w132 ^ state.w23);
			state.w133 = (state.w40 & ~state.w134);
			state.w133 = (state.w133 & ~state.w39);
			state.w133 = (state.w40 ^ state.w133);
			state.w135 = (state.w134 & ~state.w40);
			state.w136 = (state.w135 & ~state.w39);
			state.w136 = (state.w135 ^ state.w136);
			state.w37 = (state.w136 ^ state.w37);
			state.w136 = (state.w39 | state.w135);
			state.w136 = (state.w40 ^ state.w136);
			// w135 receives w39 | w135 right after the same expression was written to w136; w136
			// is then XORed with w40, so the two diverge.
			state.w135 = (state.w39 | state.w135);
			state.w137 = (state.w134 | state.w40);
			state.w137 = (state.w137 ^ state.w39);
			state.w137 = (state.w137 & state.w41);
			state.w138 = (state.w134 & ~state.w39);
			state.w138 = (state.w40 ^ state.w138);
			state.w139 = (state.w41 | state.w138);
			state.w139 = (state.w132 ^ state.w139);
			state.w132 = (state.w138 & ~state.w41);
			state.w132 = (state.w40 ^ state.w132);
			state.w137 = (state.w138 ^ state.w137);
			state.w138 = ~ state.w134;
			state.w140 = (state.w134 ^ state.w40);
			state.w13 = (state.w140 ^ state.w13);
			state.w141 = (state.w41 | state.w13);
			state.w141 = (state.w135 ^ state.w141);
			state.w13 = (state.w13 & ~state.w41);
			state.w135 = (state.w39 | state.w140);
			state.w135 = (state.w134 ^ state.w135);
			state.w142 = (state.w41 | state.w135);
			state.w142 = (state.w40 ^ state.w142);
			state.w135 = (state.w41 | state.w135);
			state.w135 = (state.w136 ^ state.w135);
			state.w136 = (state.w39 | state.w140);
			state.w136 = (state.w40 ^ state.w136);
			// w40 is overwritten only after the w39/w40 pairings above are complete; it now holds
			// (w136 & ~w41) ^ w136, which is w136 & w41.
			state.w40 = (state.w136 & ~state.w41);
			state.w40 = (state.w136 ^ state.w40);
			state.w136 = (state.w140 ^ state.w39);
			state.w38 = (state.w136 ^ state.w38);
			state.w136 = (state.w140 & ~state.w39);
			state.w136 = (state.w134 ^ state.w136);
			state.w13 = (state.w136 ^ state.w13);
			state.w140 = (state.w140 & state.w41);
			state.w140 = (state.w4 ^ state.w140);
			state.w134 = (state.w134 & ~state.w41);
			state.w134 = (state.w133 ^ state.w134);
			// w145 absorbs a w116-selected term and selects the largest group, which combines it
			// with w84, the w99-derived registers, w103, w147, w39, w86, w114 and w75 to update
			// w164, w165, w107 and w96.
			state.w143 = (state.w116 & ~state.w143);
			state.w143 = (state.w144 ^ state.w143);
			state.w145 = (state.w143 ^ state.w145);
			state.w143 = (state.w103 & state.w145);
			state.w143 = (state.w74 ^ state.w143);
			state.w144 = (state.w84 & state.w145);
			state.w105 = (state.w145 | state.w105);
			state.w105 = (state.w93 ^ state.w105);
			state.w133 = (state.w145 & ~state.w39);
			state.w4 = (state.w133 ^ state.w84);
			state.w136 = (state.w84 & state.w133);
			state.w136 = (state.w133 ^ state.w136);
			state.w136 = (state.w136 & state.w86);
			state.w133 = (state.w104 & ~state.w145);
			state.w133 = (state.w106 ^ state.w133);
			state.w146 = (state.w145 | state.w101);
			state.w146 = (state.w147 & ~state.w146);
			// w100 is reused several times in this group, as w100 ^ w145, then w145 | w39, then
			// that value with ~w39, then (w84 & w145) ^ w145; each value is read before the next
			// assignment.
			state.w100 = (state.w100 ^ state.w145);
			state.w102 = (state.w100 ^ state.w102);
			state.w102 = (state.w147 & ~state.w102);
			state.w102 = (state.w143 ^ state.w102);
			state.w143 = (state.w145 | state.w104);
			state.w143 = (state.w104 ^ state.w143);
			state.w107 = (state.w143 ^ state.w107);
			state.w107 = (state.w147 & state.w107);
			// w145 | w39 here; after the and-not with w39 further down, w100 reduces to w145 &
			// ~w39.
			state.w100 = (state.w145 | state.w39);
			state.w148 = (state.w84 & ~state.w100);
			state.w148 = (state.w100 ^ state.w148);
			state.w148 = (state.w86 | state.w148);
			state.w136 = (state.w100 ^ state.w136);
			state.w149 = (state.w84 & state.w100);
			state.w150 = (state.w86 | state.w100);
			state.w151 = (state.w84 & state.w100);
			state.w151 = (state.w39 ^ state.w151);
			state.w148 = (state.w151 ^ state.w148);
			state.w148 = (state.w148 & ~state.w114);
			state.w100 = (state.w100 & ~state.w39);
			state.w151 = (state.w93 & ~state.w145);
			state.w151 = (state.w74 ^ state.w151);
			state.w152 = (state.w103 & ~state.w151);
			state.w153 = (state.w103 & state.w151);
			state.w154 = ~ state.w145;
			state.w155 = (state.w145 | state.w104);
			state.w155 = (state.w101 ^ state.w155);
			state.w155 = (state.w103 & state.w155);
			state.w155 = (state.w105 ^ state.w155);
			state.w105 = (state.w145 | state.w84);
			state.w105 = (state.w104 ^ state.w105);
			state.w156 = (state.w103 & ~state.w105);
			state.w157 = (state.w39 & ~state.w145);
			state.w158 = (state.w84 & state.w157);
			state.w158 = (state.w158 & ~state.w86);
			state.w159 = (state.w86 | state.w157);
			state.w159 = (state.w4 ^ state.w159);
			state.w4 = (state.w84 & state.w157);
			state.w157 = (state.w157 & state.w86);
			state.w160 = (state.w106 & ~state.w145);
			state.w160 = (state.w147 & ~state.w160);
			state.w161 = (state.w145 ^ state.w39);
			state.w162 = (state.w161 & ~state.w86);
			state.w163 = (state.w84 & ~state.w161);
			state.w163 = (state.w39 ^ state.w163);
			state.w157 = (state.w163 ^ state.w157);
			state.w157 = (state.w114 | state.w157);
			state.w157 = (state.w136 ^ state.w157);
			state.w4 = (state.w161 ^ state.w4);
			state.w162 = (state.w4 ^ state.w162);
			state.w162 = (state.w162 & ~state.w114);
			state.w4 = (state.w104 & ~state.w145);
			state.w4 = (state.w74 ^ state.w4);
			state.w4 = (state.w103 & state.w4);
			state.w4 = (state.w151 ^ state.w4);
			state.w146 = (state.w4 ^ state.w146);
			state.w146 = (state.w75 | state.w146);
			state.w74 = (state.w74 & ~state.w145);
			state.w153 = (state.w74 ^ state.w153);
			state.w101 = (state.w145 | state.w101);
			state.w101 = (state.w84 ^ state.w101);
			state.w4 = (state.w101 | state.w103);
			state.w4 = (state.w151 ^ state.w4);
			state.w160 = (state.w4 ^ state.w160);
			state.w146 = (state.w160 ^ state.w146);
			state.w164 = (state.w146 ^ state.w164);
			state.w152 = (state.w101 ^ state.w152);
			state.w104 = (state.w104 & ~state.w145);
			state.w104 = (state.w84 ^ state.w104);
			state.w156 = (state.w104 ^ state.w156);
			state.w104 = (state.w104 & ~state.w103);
			state.w104 = (state.w105 ^ state.w104);
			state.w107 = (state.w104 ^ state.w107);
			state.w107 = (state.w75 | state.w107);
			state.w104 = (state.w145 & state.w39);
			state.w105 = (state.w86 | state.w104);
			state.w105 = (state.w83 ^ state.w105);
			state.w105 = (state.w114 | state.w105);
			state.w149 = (state.w104 ^ state.w149);
			state.w83 = (state.w84 & state.w104);
			state.w101 = (state.w114 | state.w83);
			state.w105 = (state.w83 ^ state.w105);
			state.w83 = (state.w84 & ~state.w104);
			state.w83 = (state.w145 ^ state.w83);
			state.w83 = (state.w83 & ~state.w86);
			state.w83 = (state.w149 ^ state.w83);
			state.w149 = (state.w84 & ~state.w104);
			state.w149 = (state.w86 | state.w149);
			state.w149 = (state.w161 ^ state.w149);
			state.w101 = (state.w149 ^ state.w101);
			state.w144 = (state.w104 ^ state.w144);
			state.w149 = (state.w84 & ~state.w104);
			state.w149 = (state.w39 ^ state.w149);
			state.w158 = (state.w149 ^ state.w158);
			state.w158 = (state.w158 & ~state.w114);
			state.w158 = (state.w159 ^ state.w158);
			state.w104 = (state.w39 & ~state.w104);
			state.w104 = (state.w84 & ~state.w104);
			state.w104 = (state.w100 ^ state.w104);
			state.w104 = (state.w86 & ~state.w104);
			state.w100 = (state.w84 & state.w145);
			state.w100 = (state.w145 ^ state.w100);
			state.w100 = (state.w100 & ~state.w86);
			state.w100 = (state.w144 ^ state.w100);
			state.w144 = (state.w84 & ~state.w145);
			state.w144 = (state.w84 ^ state.w144);
			// w39 is overwritten only after every w39 pairing in this group has been formed; it
			// now holds a w147-masked combination that is folded into w107.
			state.w39 = (state.w144 & ~state.w103);
			state.w39 = (state.w143 ^ state.w39);
			state.w39 = (state.w147 & ~state.w39);
			state.w39 = (state.w155 ^ state.w39);
			state.w107 = (state.w39 ^ state.w107);
			state.w107 = (state.w107 ^ state.w119);
			state.w144 = (state.w103 & state.w144);
			state.w144 = (state.w133 ^ state.w144);
			state.w144 = (state.w147 & state.w144);
			state.w144 = (state.w156 ^ state.w144);
			state.w144 = (state.w144 & ~state.w75);
			state.w144 = (state.w102 ^ state.w144);
			// w165 absorbs the term and is fully complemented; as with w171, w173, w166, w33, w76,
			// w26, w58, w135 and w105 below, the stored register is the inverse of the XOR sum.
			state.w165 = (state.w144 ^ state.w165);
			state.w165 = ~ state.w165;
			state.w93 = (state.w93 & ~state.w145);
			state.w93 = (state.w99 ^ state.w93);
			state.w108 = (state.w93 ^ state.w108);
			state.w108 = (state.w147 & ~state.w108);
			state.w108 = (state.w152 ^ state.w108);
			state.w152 = (state.w84 & state.w145);
			state.w152 = (state.w161 ^ state.w152);
			state.w104 = (state.w152 ^ state.w104);
			state.w148 = (state.w104 ^ state.w148);
			state.w150 = (state.w152 ^ state.w150);
			state.w150 = (state.w150 & ~state.w114);
			state.w150 = (state.w100 ^ state.w150);
			state.w86 = (state.w152 & ~state.w86);
			state.w86 = (state.w163 ^ state.w86);
			state.w86 = (state.w114 | state.w86);
			state.w86 = (state.w83 ^ state.w86);
			state.w145 = (state.w106 ^ state.w145);
			state.w145 = (state.w103 & ~state.w145);
			state.w145 = (state.w74 ^ state.w145);
			state.w145 = (state.w147 & state.w145);
			state.w145 = (state.w153 ^ state.w145);
			state.w145 = (state.w75 | state.w145);
			state.w145 = (state.w108 ^ state.w145);
			// w96 absorbs the final w145 term; it was a mask in the w87 group, so that group used
			// its value from before this update.
			state.w96 = (state.w145 ^ state.w96);
			// From here w116-selected terms over w117 to w126, w166 and w129 are rebuilt,
			// producing w167 and its complement in w122 and, further down, w179, w25 and w185.
			state.w118 = (state.w116 & ~state.w118);
			state.w122 = (state.w116 & ~state.w122);
			state.w122 = (state.w166 ^ state.w122);
			state.w122 = (state.w123 | state.w122);
			state.w122 = (state.w124 ^ state.w122);
			state.w122 = (state.w129 & ~state.w122);
			state.w124 = (state.w116 & ~state.w166);
			state.w145 = (state.w124 & ~state.w121);
			state.w145 = (state.w116 ^ state.w145);
			state.w131 = (state.w145 ^ state.w131);
			state.w131 = (state.w129 & ~state.w131);
			state.w124 = (state.w121 | state.w124);
			state.w120 = (state.w116 & state.w120);
			state.w120 = (state.w119 ^ state.w120);
			state.w120 = (state.w120 & state.w121);
			state.w119 = (state.w116 & ~state.w126);
			state.w119 = (state.w166 ^ state.w119);
			state.w119 = (state.w121 | state.w119);
			state.w119 = (state.w20 ^ state.w119);
			state.w119 = (state.w123 | state.w119);
			state.w119 = (state.w128 ^ state.w119);
			state.w122 = (state.w119 ^ state.w122);
			// w167 absorbs the result; w122, whose own term was folded in just above, is
			// overwritten with the complement of w167.
			state.w167 = (state.w122 ^ state.w167);
			state.w122 = ~ state.w167;
			state.w126 = (state.w126 ^ state.w116);
			state.w124 = (state.w126 ^ state.w124);
			state.w168 = (state.w116 & ~state.w168);
			state.w168 = (state.w169 ^ state.w168);
			// w170 selects among the registers built from w67: each term has the form (w170 & x) ^
			// y or (w170 & ~x) ^ y, sometimes masked with w18, and the sums update w171, w172, w90
			// and w173.
			state.w170 = (state.w168 ^ state.w170);
			state.w19 = (state.w170 & ~state.w19);
			state.w19 = (state.w61 ^ state.w19);
			state.w30 = (state.w170 & ~state.w30);
			state.w30 = (state.w63 ^ state.w30);
			state.w30 = (state.w18 & state.w30);
			state.w65 = (state.w170 & state.w65);
			state.w65 = (state.w29 ^ state.w65);
			state.w30 = (state.w65 ^ state.w30);
			state.w171 = (state.w30 ^ state.w171);
			state.w171 = ~ state.w171;
			state.w55 = (state.w170 & state.w55);
			state.w55 = (state.w21 ^ state.w55);
			state.w16 = (state.w170 & state.w16);
			state.w16 = (state.w66 ^ state.w16);
			state.w16 = (state.w18 & ~state.w16);
			state.w16 = (state.w19 ^ state.w16);
			state.w172 = (state.w16 ^ state.w172);
			state.w62 = (state.w170 & ~state.w62);
			state.w62 = (state.w64 ^ state.w62);
			state.w15 = (state.w170 & ~state.w15);
			state.w15 = (state.w34 ^ state.w15);
			state.w15 = (state.w15 & state.w18);
			state.w15 = (state.w62 ^ state.w15);
			state.w90 = (state.w15 ^ state.w90);
			state.w60 = (state.w170 & state.w60);
			state.w60 = (state.w10 ^ state.w60);
			state.w60 = (state.w18 & ~state.w60);
			state.w60 = (state.w55 ^ state.w60);
			state.w173 = (state.w60 ^ state.w173);
			state.w173 = ~ state.w173;
			state.w174 = (state.w116 & state.w174);
			state.w174 = (state.w175 ^ state.w174);
			// w176 selects among the w99/w50-derived registers with w167 as a second mask,
			// updating w166, w33, w177 and w178; it also masks several terms in the last group.
			state.w176 = (state.w174 ^ state.w176);
			state.w109 = (state.w176 & ~state.w109);
			state.w109 = (state.w110 ^ state.w109);
			state.w45 = (state.w176 & state.w45);
			state.w45 = (state.w50 ^ state.w45);
			state.w45 = (state.w167 | state.w45);
			state.w77 = (state.w176 & ~state.w77);
			state.w77 = (state.w48 ^ state.w77);
			state.w77 = (state.w77 & ~state.w167);
			state.w81 = (state.w176 & ~state.w81);
			state.w81 = (state.w6 ^ state.w81);
			state.w45 = (state.w81 ^ state.w45);
			state.w166 = (state.w45 ^ state.w166);
			state.w166 = ~ state.w166;
			state.w22 = (state.w176 & ~state.w22);
			state.w22 = (state.w11 ^ state.w22);
			state.w70 = (state.w176 & state.w70);
			state.w70 = (state.w49 ^ state.w70);
			state.w70 = (state.w167 | state.w70);
			state.w70 = (state.w109 ^ state.w70);
			state.w33 = (state.w70 ^ state.w33);
			state.w33 = ~ state.w33;
			state.w68 = (state.w176 & ~state.w68);
			state.w68 = (state.w57 ^ state.w68);
			state.w77 = (state.w68 ^ state.w77);
			state.w177 = (state.w77 ^ state.w177);
			state.w52 = (state.w176 & state.w52);
			state.w52 = (state.w79 ^ state.w52);
			state.w52 = (state.w167 | state.w52);
			state.w52 = (state.w22 ^ state.w52);
			state.w178 = (state.w52 ^ state.w178);
			// w52 is rebuilt as (w116 & ~w117) ^ w117, which equals w116 | w117, and feeds both
			// w179 and w120 ahead of the w129 mask.
			state.w52 = (state.w116 & ~state.w117);
			state.w52 = (state.w117 ^ state.w52);
			state.w179 = (state.w52 ^ state.w179);
			state.w179 = (state.w179 & ~state.w123);
			state.w179 = (state.w24 ^ state.w179);
			state.w179 = (state.w129 & ~state.w179);
			state.w120 = (state.w52 ^ state.w120);
			state.w120 = (state.w123 | state.w120);
			state.w120 = (state.w127 ^ state.w120);
			state.w179 = (state.w120 ^ state.w179);
			// w25 absorbs the w179 result and selects the next group: the statements down to the
			// update of w26 combine w25 with the w18/w41 pairings, masked by w53, w8 and w31, and
			// fold results into w76, w87, w2 and w26.
			state.w25 = (state.w179 ^ state.w25);
			state.w179 = (state.w41 ^ state.w25);
			state.w120 = (state.w25 | state.w69);
			state.w120 = (state.w17 ^ state.w120);
			state.w120 = (state.w53 | state.w120);
			// (w25 | w18) ^ w17, where w17 is still w41 ^ w18.
			state.w127 = (state.w25 | state.w18);
			state.w127 = (state.w17 ^ state.w127);
			state.w9 = (state.w127 ^ state.w9);
			state.w127 = (state.w12 & ~state.w25);
			state.w14 = (state.w127 ^ state.w14);
			state.w14 = (state.w8 | state.w14);
			state.w24 = (state.w25 | state.w12);
			state.w24 = (state.w18 ^ state.w24);
			state.w117 = (state.w17 & ~state.w25);
			state.w69 = (state.w25 | state.w69);
			state.w69 = (state.w41 ^ state.w69);
			state.w22 = (state.w53 | state.w69);
			state.w76 = (state.w69 ^ state.w76);
			state.w76 = (state.w8 | state.w76);
			state.w167 = (state.w95 & ~state.w25);
			state.w167 = (state.w167 & ~state.w53);
			state.w167 = (state.w8 | state.w167);
			state.w79 = (state.w25 | state.w18);
			state.w79 = (state.w59 ^ state.w79);
			state.w59 = (state.w12 & ~state.w25);
			state.w59 = (state.w12 ^ state.w59);
			state.w59 = (state.w53 | state.w59);
			state.w77 = (state.w18 & ~state.w25);
			state.w59 = (state.w77 ^ state.w59);
			state.w77 = (state.w25 | state.w18);
			state.w77 = (state.w18 ^ state.w77);
			state.w77 = (state.w77 & ~state.w53);
			state.w77 = (state.w117 ^ state.w77);
			state.w117 = (state.w98 & ~state.w25);
			state.w117 = (state.w98 ^ state.w117);
			state.w68 = (state.w53 | state.w117);
			state.w68 = (state.w179 ^ state.w68);
			state.w179 = (state.w41 & ~state.w25);
			state.w179 = (state.w18 ^ state.w179);
			state.w120 = (state.w179 ^ state.w120);
			state.w167 = (state.w120 ^ state.w167);
			state.w179 = (state.w53 & state.w179);
			state.w179 = (state.w127 ^ state.w179);
			state.w76 = (state.w179 ^ state.w76);
			state.w76 = (state.w76 & ~state.w31);
			// w41 is overwritten only after the pairings that need its original value have been
			// formed, and a few statements later it is replaced again by ~w25.
			state.w41 = (state.w25 | state.w41);
			state.w41 = (state.w12 ^ state.w41);
			state.w22 = (state.w41 ^ state.w22);
			state.w41 = (state.w25 | state.w12);
			state.w41 = (state.w41 & ~state.w53);
			state.w41 = (state.w69 ^ state.w41);
			state.w41 = (state.w8 | state.w41);
			state.w41 = (state.w77 ^ state.w41);
			state.w76 = (state.w41 ^ state.w76);
			// w76 is XORed with the current w116, which still holds its selector value, and then
			// complemented.
			state.w76 = (state.w76 ^ state.w116);
			state.w76 = ~ state.w76;
			state.w41 = ~ state.w25;
			state.w77 = (state.w12 & ~state.w25);
			state.w77 = (state.w95 ^ state.w77);
			state.w95 = (state.w53 | state.w77);
			state.w95 = (state.w117 ^ state.w95);
			state.w95 = (state.w95 & ~state.w8);
			state.w95 = (state.w9 ^ state.w95);
			state.w77 = (state.w77 & ~state.w53);
			state.w77 = (state.w79 ^ state.w77);
			state.w77 = (state.w77 & ~state.w8);
			state.w77 = (state.w68 ^ state.w77);
			state.w68 = (state.w98 & ~state.w25);
			state.w68 = (state.w17 ^ state.w68);
			state.w80 = (state.w68 ^ state.w80);
			state.w80 = (state.w8 | state.w80);
			state.w80 = (state.w59 ^ state.w80);
			state.w80 = (state.w31 | state.w80);
			state.w80 = (state.w95 ^ state.w80);
			// w87 absorbs this group's result after having been a selector earlier in the method.
			state.w87 = (state.w80 ^ state.w87);
			state.w53 = (state.w68 & ~state.w53);
			state.w53 = (state.w24 ^ state.w53);
			state.w14 = (state.w53 ^ state.w14);
			state.w14 = (state.w14 & ~state.w31);
			state.w14 = (state.w77 ^ state.w14);
			// w2, the earlier selector, absorbs a w25-group term in the same way, and w26 follows.
			state.w2 = (state.w14 ^ state.w2);
			state.w12 = (state.w25 | state.w12);
			state.w12 = (state.w98 ^ state.w12);
			state.w5 = (state.w12 ^ state.w5);
			state.w5 = (state.w5 & ~state.w8);
			state.w5 = (state.w22 ^ state.w5);
			state.w5 = (state.w31 | state.w5);
			state.w5 = (state.w167 ^ state.w5);
			state.w26 = (state.w5 ^ state.w26);
			state.w26 = ~ state.w26;
			state.w52 = (state.w121 | state.w52);
			state.w52 = (state.w52 & ~state.w123);
			state.w52 = (state.w124 ^ state.w52);
			state.w131 = (state.w52 ^ state.w131);
			// w180 absorbs the w116-selected result and selects among the w39/w40/w41 pairings and
			// the w145-group registers, updating w181, w88, w58, w135, w182, w183, w184 and w105.
			state.w180 = (state.w131 ^ state.w180);
			state.w162 = (state.w180 | state.w162);
			state.w162 = (state.w86 ^ state.w162);
			state.w181 = (state.w162 ^ state.w181);
			state.w135 = (state.w180 & ~state.w135);
			state.w135 = (state.w23 ^ state.w135);
			state.w135 = (state.w8 & ~state.w135);
			state.w139 = (state.w180 & state.w139);
			state.w139 = (state.w137 ^ state.w139);
			state.w139 = (state.w139 & ~state.w8);
			state.w134 = (state.w180 & state.w134);
			state.w134 = (state.w8 | state.w134);
			state.w150 = (state.w150 | state.w180);
			state.w150 = (state.w148 ^ state.w150);
			state.w88 = (state.w150 ^ state.w88);
			state.w40 = (state.w180 & ~state.w40);
			state.w40 = (state.w38 ^ state.w40);
			state.w139 = (state.w40 ^ state.w139);
			state.w58 = (state.w139 ^ state.w58);
			state.w58 = ~ state.w58;
			state.w135 = (state.w40 ^ state.w135);
			state.w135 = (state.w135 ^ state.w123);
			state.w135 = ~ state.w135;
			state.w141 = (state.w180 & state.w141);
			state.w141 = (state.w13 ^ state.w141);
			state.w134 = (state.w141 ^ state.w134);
			state.w182 = (state.w134 ^ state.w182);
			state.w157 = (state.w157 & ~state.w180);
			state.w157 = (state.w158 ^ state.w157);
			state.w183 = (state.w157 ^ state.w183);
			state.w142 = (state.w180 & ~state.w142);
			state.w142 = (state.w37 ^ state.w142);
			// w8 is read as a mask for the last time and replaced; after the XOR with w132 it
			// holds the term that w184 absorbs.
			state.w8 = (state.w142 & ~state.w8);
			state.w132 = (state.w180 & ~state.w132);
			state.w132 = (state.w140 ^ state.w132);
			state.w8 = (state.w132 ^ state.w8);
			state.w184 = (state.w8 ^ state.w184);
			state.w105 = (state.w105 & ~state.w180);
			state.w105 = (state.w101 ^ state.w105);
			state.w105 = (state.w105 ^ state.w121);
			state.w105 = ~ state.w105;
			// w125 and w130 are rebuilt from w116 and w121 to complete the w123 term; w0 then
			// absorbs w123 and w185 absorbs w0.
			state.w125 = (state.w116 & state.w125);
			state.w125 = (state.w130 ^ state.w125);
			state.w130 = (state.w125 & ~state.w121);
			state.w130 = (state.w118 ^ state.w130);
			state.w123 = (state.w130 & ~state.w123);
			state.w125 = (state.w121 | state.w125);
			state.w125 = (state.w7 ^ state.w125);
			state.w123 = (state.w125 ^ state.w123);
			state.w0 = (state.w123 ^ state.w0);
			// w185 selects the last group, crossing it with w46, w47, w78, w82, w115 and the
			// w115/w82 pairings, masked by w176, w51, w67 and w35 among others, to update w186 and
			// w56.
			state.w185 = (state.w0 ^ state.w185);
			state.w0 = (state.w78 & ~state.w185);
			state.w1 = (state.w1 & ~state.w185);
			state.w1 = (state.w82 ^ state.w1);
			state.w1 = (state.w1 & state.w47);
			state.w123 = (state.w46 & state.w185);
			state.w125 = (state.w123 & ~state.w47);
			state.w125 = (state.w78 & state.w125);
			state.w125 = (state.w67 & ~state.w125);
			// w3 was set to w115 | w82, so with w115=1, w82=0, w185=0 this gives 1 & ~0 = 1, and
			// the XOR with w82 leaves 1.
			state.w7 = (state.w3 & ~ state.w185);
			state.w7 = (state.w82 ^ state.w7);
			state.w121 = (state.w47 | state.w185);
			state.w130 = (state.w121 & ~state.w78);
			state.w121 = (state.w121 | state.w78);
			state.w118 = (state.w82 & ~ state.w185);
			state.w118 = (state.w113 ^ state.w118);
			state.w118 = (state.w47 & ~state.w118);
			// w116 is overwritten after its last use as a selector; from here it is scratch for
			// the w186 and w56 terms.
			state.w116 = (state.w115 & ~ state.w185);
			state.w116 = (state.w82 ^ state.w116);
			state.w116 = (state.w47 | state.w116);
			state.w116 = (state.w92 ^ state.w116);
			state.w116 = (state.w176 & ~state.w116);
			state.w101 = (state.w185 | state.w82);
			state.w101 = (state.w92 ^ state.w101);
			state.w8 = (state.w101 & ~state.w47);
			state.w8 = (state.w7 ^ state.w8);
			state.w1 = (state.w101 ^ state.w1);
			state.w116 = (state.w1 ^ state.w116);
			state.w1 = (state.w46 & ~ state.w185);
			state.w101 = (state.w1 & ~state.w47);
			state.w101 = (state.w123 ^ state.w101);
			state.w0 = (state.w101 ^ state.w0);
			state.w101 = (state.w78 & state.w1);
			state.w7 = (state.w1 & ~state.w47);
			state.w72 = (state.w7 ^ state.w72);
			state.w72 = (state.w67 & state.w72);
			state.w72 = (state.w130 ^ state.w72);
			state.w72 = (state.w72 & ~state.w35);
			// w1 ends as the XOR of w46 & ~w185, w47 and w78.
			state.w1 = (state.w1 ^ state.w47);
			state.w1 = (state.w1 ^ state.w78);
			state.w130 = (state.w185 | state.w92);
			state.w130 = (state.w82 ^ state.w130);
			state.w7 = (state.w185 | state.w82);
			state.w7 = (state.w111 ^ state.w7);
			state.w7 = (state.w7 & ~state.w47);
			state.w132 = (state.w185 | state.w115);
			state.w132 = (state.w82 ^ state.w132);
			state.w132 = (state.w47 & ~state.w132);
			state.w132 = (state.w92 ^ state.w132);
			state.w132 = (state.w176 & state.w132);
			state.w140 = (state.w185 & ~state.w47);
			state.w140 = (state.w123 ^ state.w140);
			state.w111 = (state.w111 & ~state.w185);
			state.w111 = (state.w47 | state.w111);
			state.w111 = (state.w130 ^ state.w111);
			state.w132 = (state.w111 ^ state.w132);
			state.w92 = (state.w185 | state.w92);
			state.w92 = (state.w115 ^ state.w92);
			state.w7 = (state.w92 ^ state.w7);
			state.w7 = (state.w176 & state.w7);
			state.w7 = (state.w8 ^ state.w7);
			// w51 picks between two forms of the same pair: (w7 & w51) ^ w116 goes to w186 and
			// (w51 | w7) ^ w116 goes to w56. With w7=1, w51=0, w116=0 the first is 0 and the
			// second is 1.
			state.w8 = (state.w7 & state.w51);
			state.w8 = (state.w116 ^ state.w8);
			state.w186 = (state.w8 ^ state.w186);
			state.w7 = (state.w51 | state.w7);
			state.w7 = (state.w116 ^ state.w7);
			state.w56 = (state.w7 ^ state.w56);
			// The remaining statements leave w118, w92 and w7 in the state: w118 ends as w176 &
			// ~(w92 ^ w118), w92 as w47 | w185 and w7 as the complement of w185.
			state.w118 = (state.w92 ^ state.w118);
			state.w118 = (state.w176 & ~state.w118);
			state.w92 = (state.w47 | state.w185);
			state.w7 = ~ state.w185;

	}

}
