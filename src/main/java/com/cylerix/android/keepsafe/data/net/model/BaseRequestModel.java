/*
 * Base for request bodies that AES-encrypts a payload string before storing it. Creating any
 * instance first makes sure a random key from AesUtils and its RSA-encrypted, Base64 form are kept
 * in shared preferences, then builds metadata through CommonUtils. setData later reads that same
 * stored random key to encrypt, so the key setup in the constructor has to come first.
 */
package com.cylerix.android.keepsafe.data.net.model;

import android.text.TextUtils;
import android.util.Base64;

import com.cylerix.android.keepsafe.util.CommonUtils;
import com.pelrivik.android.base.utils.AesUtils;
import com.pelrivik.android.base.utils.L;
import com.pelrivik.android.base.utils.RSAUtils;
import com.pelrivik.android.base.utils.SPHelper;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class BaseRequestModel {

    private String data;


    /**
     * Any exception from key setup or metadata building is only logged, so construction always
     * completes, even when no key could be stored.
     */
    public BaseRequestModel() {
        try {
            initMetaData();
        } catch (Exception e) {
            L.log(e.getMessage());
        }
    }

    /**
     * Makes sure the random key and its RSA form are stored, then builds the metadata.
     */
    private void initMetaData() throws Exception {
        initPsw();
        CommonUtils.buildMetadata();
    }

    private String initPsw() throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String rsaPsw = SPHelper.getInstance().getString("rsa_password_key", "");
        String random = SPHelper.getInstance().getString("random_password_key", "");

        // Both stored values must be present; if either is missing, a new random key is made and
        // both entries are rewritten, which keeps the pair matched.
        if (TextUtils.isEmpty(rsaPsw) || TextUtils.isEmpty(random)) {
            random = AesUtils.randomKey16();
            SPHelper.getInstance().putString("random_password_key", random);
            // The random key is trimmed, RSA-encrypted with the embedded public key and
            // Base64-encoded without line breaks before being stored.
            rsaPsw = Base64.encodeToString(RSAUtils.encrypt(random.trim().getBytes(),
                "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJVtWaurIGYPwGWTP9j5g1tbkVwtZvVWPM/QK8Chr+IFlzdyG2rlcamfb1HAx9XUBPWyGd7T3CR73IG24XatKacCAwEAAQ=="
            ), Base64.NO_WRAP);
            SPHelper.getInstance().putString("rsa_password_key", rsaPsw);
        }

        return rsaPsw;
    }

    public void setData(String data) {
        // Null or empty input leaves the previous encrypted value untouched; if encryption fails,
        // the error is logged and the field also keeps its old value.
        if (!TextUtils.isEmpty(data)) {
            try {
                String psw = SPHelper.getInstance().getString("random_password_key", "");
                L.log("setData 加密前 data : " + data);
                this.data = AesUtils.encrypt(psw, data);
                L.log("setData 加密后 data ： " + this.data);
            } catch (Exception e) {
                L.log("设置data失败 ： " + e.getMessage());
            }
        }
    }
}
