package unnamed;

/**
 * One step of the bitsliced cipher over a shared CipherState.
 */
interface Transform {
    void transform(byte[] input, byte[] output);
}
