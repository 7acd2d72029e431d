package adb;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/** The RSA key pair this host uses to authenticate to a device's ADB daemon. */
public class AdbCrypto {
    /** DER prefix of a SHA-1 DigestInfo: adbd checks the token as if it were a SHA-1 digest. */
    private static final byte[] SHA1_DIGEST_INFO = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e,
            0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14};
    private static final int KEY_WORDS = 2048 / 32;

    public KeyPair keyPair;
    public AdbBase64 base64;

    /** Loads the pair written as PKCS#8 (private) and X.509 (public) files. */
    public static AdbCrypto loadAdbKeyPair(AdbBase64 base64, File privateKey, File publicKey) throws Exception {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        AdbCrypto crypto = new AdbCrypto();
        crypto.keyPair = new KeyPair(
                factory.generatePublic(new X509EncodedKeySpec(readFile(publicKey))),
                factory.generatePrivate(new PKCS8EncodedKeySpec(readFile(privateKey))));
        crypto.base64 = base64;
        return crypto;
    }

    private static byte[] readFile(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return data;
    }

    /** Signs the device's AUTH token with PKCS#1 v1.5 padding over a SHA-1 DigestInfo. */
    public byte[] signAdbTokenPayload(byte[] token) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("NONEwithRSA");
        signature.initSign(keyPair.getPrivate());
        signature.update(SHA1_DIGEST_INFO);
        signature.update(token);
        return signature.sign();
    }

    /**
     * The public key in the format adbd keeps: word count, n0inv, n, R^2 mod n (little-endian 32-bit
     * words) and the exponent, base64-encoded, then a name and a NUL.
     */
    public byte[] getAdbPublicKeyPayload() {
        RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
        BigInteger modulus = key.getModulus();
        BigInteger r32 = BigInteger.ONE.shiftLeft(32);
        BigInteger n0inv = modulus.remainder(r32).modInverse(r32).negate().mod(r32);
        BigInteger rr = BigInteger.ONE.shiftLeft(KEY_WORDS * 32).modPow(BigInteger.valueOf(2), modulus);
        ByteBuffer buffer = ByteBuffer.allocate(4 * (3 + 2 * KEY_WORDS)).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(KEY_WORDS).putInt(n0inv.intValue());
        putWords(buffer, modulus);
        putWords(buffer, rr);
        buffer.putInt(key.getPublicExponent().intValue());
        String text = base64.encodeToString(buffer.array()) + " shell@android\0";
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void putWords(ByteBuffer buffer, BigInteger value) {
        for (int i = 0; i < KEY_WORDS; i++) {
            buffer.putInt(value.shiftRight(32 * i).intValue());
        }
    }
}
