package com.cylerix.android.keepsafe.data.net.model;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.google.gson.Gson;
import com.pelrivik.android.base.BaseApp;
import com.pelrivik.android.base.utils.RSAUtils;
import com.pelrivik.android.base.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class RequestEncryptionTest {

    @Test
    public void requestDataDecryptsWithTheStoredKey() throws Exception {
        // The model's key is read back from SPHelper below, so both singletons are initialised
        // before the model is built.
        BaseApp.getInstance().init(RuntimeEnvironment.getApplication());
        SPHelper.getInstance().init(RuntimeEnvironment.getApplication());
        RequestModel request = new RequestModel();
        request.setData("{\"id\":7}");

        String key = SPHelper.getInstance().getString("random_password_key", "");
        // The server's RSA key is 512 bits, so its encrypted form of the key is 64 bytes.
        assertEquals(64, Base64.decode(SPHelper.getInstance().getString("rsa_password_key", ""), Base64.NO_WRAP).length);
        // Reading the field through Gson's tree checks the serialised form the request is sent in,
        // not a getter.
        String data = new Gson().toJsonTree(request).getAsJsonObject().get("data").getAsString();
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is a fixed 16-byte string, one AES block. The stored key's bytes must be 16, 24
        // or 32 long, or init throws.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"),
                new IvParameterSpec("16-Bytes--String".getBytes()));
        assertEquals("{\"id\":7}", new String(aes.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8));
    }

    @Test
    public void rsaEncryptsForTheHolderOfThePrivateKey() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        byte[] sealed = RSAUtils.encrypt("secret".getBytes(), publicKey);

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("secret", new String(rsa.doFinal(sealed)));
    }
}
