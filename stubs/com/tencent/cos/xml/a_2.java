/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos.xml, com.tencent.qcloud.core) under
 * the names the app calls, obfuscated ones kept as written; not the SDK. An upload is sent to the
 * server replacement (through com.xyz.business.ServerSetting), which keeps the bytes and serves
 * them at urlHead + key.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.qcloud.core.auth.f;
import com.tencent.qcloud.core.auth.l;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.xyz.business.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The COS service of a region, signing with the provider's credentials. An object is stored with
 * PUT https://cos.&lt;region&gt;.example/&lt;bucket&gt;&lt;key&gt; (resolved through ServerSetting),
 * carrying the secret id, the session token and q-signature = hex HMAC-SHA1 (secret key,
 * "put\n" + bucket + key).
 */
public class a_2 {
    private final CosXmlServiceConfig config;
    private final com.tencent.qcloud.core.auth.a credentialProvider;

    public a_2(Context context, CosXmlServiceConfig config, com.tencent.qcloud.core.auth.a credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /**
     * Stores the bytes under the key and returns the object's ETag. Credentials outside their
     * time window fail with client error {@link CosXmlClientException#CREDENTIALS_EXPIRED}, a
     * network failure with {@link CosXmlClientException#NETWORK}, a refusal by the service with
     * a CosXmlServiceException.
     */
    public String putObject(String bucket, String key, byte[] bytes)
            throws CosXmlClientException, CosXmlServiceException {
        l credentials;
        try {
            f given = credentialProvider.getCredentials();
            if (!(given instanceof l)) {
                throw new CosXmlClientException(CosXmlClientException.CREDENTIALS_EXPIRED, "no credentials");
            }
            credentials = (l) given;
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(CosXmlClientException.CREDENTIALS_EXPIRED, e.getMessage());
        }
        if (!credentials.isValid(System.currentTimeMillis() / 1000)) {
            throw new CosXmlClientException(CosXmlClientException.CREDENTIALS_EXPIRED, "credentials expired");
        }
        String path = "/" + bucket + key;
        String url = (config.https ? "https" : "http") + "://cos." + config.region + ".example" + path;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.resolve(url)).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "image/jpeg");
            // The real COS Authorization carries more fields (sign algorithm, sign and key times,
            // header and parameter lists) and signs a derived string with a time-bound key; this
            // stub signs only "put\n" plus the path with the secret key.
            connection.setRequestProperty("Authorization", "q-ak=" + credentials.secretId
                    + "&q-signature=" + sign(credentials.secretKey, "put\n" + path));
            connection.setRequestProperty("x-cos-security-token", credentials.token);
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                InputStream error = connection.getErrorStream();
                if (error != null) {
                    error.close();
                }
                throw new CosXmlServiceException("PUT " + path + " answered " + status);
            }
            // the service answers with the stored object's ETag
            InputStream in = connection.getInputStream();
            // The ETag is read from the response body here, whereas the COS service sends it in
            // the ETag response header with an empty body.
            ByteArrayOutputStream etag = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int n;
            while ((n = in.read(buffer)) > 0) {
                etag.write(buffer, 0, n);
            }
            in.close();
            return etag.toString("UTF-8").trim();
        } catch (IOException e) {
            throw new CosXmlClientException(CosXmlClientException.NETWORK, String.valueOf(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Lower-case hex of HMAC-SHA1 of the text with the key (UTF-8). */
    public static String sign(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
