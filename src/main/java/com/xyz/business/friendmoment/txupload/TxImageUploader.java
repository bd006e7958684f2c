/*
 * Uploads a bitmap as a JPEG to Tencent COS and reports a URL through UploadCallback. A single
 * lazily created instance holds a TxUploadParamLoader, seeded from params JSON cached in
 * PrefsStore under a key that includes the account id. Each attempt first asks that loader for
 * params, then builds a fresh transfer object and credential provider from them and uploads inside
 * a Runnable passed to ThreadUtils.execute. A client exception with error code 10001 restarts the
 * whole sequence, param fetch included, at most once; every other failure goes to the callback.
 */
package com.xyz.business.friendmoment.txupload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.a_2;
import com.tencent.cos.xml.transfer.g;
import com.tencent.qcloud.core.auth.f;
import com.tencent.qcloud.core.auth.l;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.xyz.business.AppContext;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.lib.common.utils.JsonUtils;
import com.xyz.lib.common.utils.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 执行腾讯COS上传组件
 * 执行方法目前相关配置信息是在CDN配置数据中提供
 */
public class TxImageUploader {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile TxImageUploader instance;

    private TxUploadParamLoader paramLoader;

    private TxImageUploader() {
        //初始化参数
        String dataString = PrefsStore.getString("key_cdn_param_data" + CommonParams.getAccountId(), "");

        // An empty or missing cache leaves params null, so the loader requests fresh params on the
        // first upload. The key uses the account id current when the singleton is first created.
        TxUploadParamBean params = null;
        if (!TextUtils.isEmpty(dataString)) {
            params = JsonUtils.fromJson(dataString, TxUploadParamBean.class);
        }

        paramLoader = new TxUploadParamLoader(params);
    }

    public static TxImageUploader getInstance() {
        if (instance == null) {
            synchronized (TxImageUploader.class) {
                if (instance == null) {
                    instance = new TxImageUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 上传图片
     *
     * @param bitmap
     */
    public void upload(Bitmap bitmap, UploadCallback callback) {
        if (bitmap != null) {
            // Starts with one retry allowed, so an upload is attempted at most twice.
            uploadWithRetry(bitmap, 1, callback);
        } else {
            if (callback != null) {
                callback.onFailure("图片不存在");
            }
        }
    }

    private void uploadWithRetry(final Bitmap bitmap, final int retries, final UploadCallback callback) {
        // A retry also comes through here, so it passes the loader's time-window check again and
        // may get freshly requested params.
        paramLoader.fetchParams(new ParamCallback() {
            @Override
            public void onParams(TxUploadParamBean params) {
                doUpload(params, retries, bitmap, callback);
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }
        });
    }

    private synchronized void doUpload(final TxUploadParamBean params, final int retries, final Bitmap bitmap, final UploadCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // A new object is built from the current params on each attempt, so changed
                // credentials take effect without recreating the singleton.
                com.tencent.cos.xml.transfer.h transferManager = createTransferManager(params);
                // An empty bucket or a null result from createTransferManager fails with an empty
                // message before the bitmap is encoded.
                if (!TextUtils.isEmpty(params.getBucket()) && transferManager != null) {
                    //文件信息
                    final String urlHead = params.getUrlHead();
                    // With no path object the prefix is "/". Example: prefix "/", account 42 and
                    // time 123 give "/42_123.jpg", and a success reports urlHead followed by that
                    // path.
                    String prePath = params.getPath() != null ? params.getPath().getFriends_img() : "/";
                    final String path = prePath + CommonParams.getAccountId() + "_" + System.currentTimeMillis() + ".jpg";

                    //获取二进制数据
                    ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
                    // The whole bitmap is encoded in memory at quality 100 and then read back
                    // through a byte stream for the upload call.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOS);
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArrayOS.toByteArray());

                    //开始上传
                    transferManager.a(params.getBucket(), path, inputStream).a(new com.tencent.cos.xml.a.b() {
                        @Override
                        public void a(a_2 request, com.tencent.cos.xml.model.b result) {
                            // Success needs a non-null result whose field d is non-empty; the
                            // reported URL is built locally from urlHead and path, not taken from
                            // the result.
                            if (result != null && !TextUtils.isEmpty(result.d)) {
                                if (callback != null) {
                                    callback.onSuccess(urlHead + path);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure("");
                                }
                            }
                        }

                        @Override
                        public void a(a_2 request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                            // Only a client exception with code 10001 is retried, and only while
                            // retries is above 0; service exceptions and other client codes fail
                            // at once with an empty message.
                            if (clientException != null && clientException.errorCode == 10001) {
                                if (retries > 0) {
                                    //尝试重试次数
                                    uploadWithRetry(bitmap, retries - 1, callback);
                                } else {
                                    if (callback != null) {
                                        callback.onFailure("");
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure("");
                                }
                            }
                        }
                    });

                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            }
        });
    }

    /**
     * 创建TransferManager
     *
     * @return
     */
    private com.tencent.cos.xml.transfer.h createTransferManager(TxUploadParamBean params) {
        //创建 CosXmlServiceConfig 对象，根据需要修改默认的配置参数
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.a()
                .a(params.getRegion())
                .a(true)
                .a();
        //创建 COS 服务对象
        CosCredentialProvider credentialProvider = new CosCredentialProvider(params.getTmpSecretId(), params.getTmpSecretKey(), params.getSessionToken(), params.getExpiredTime(), params.getStartTime());
        // The credential provider is built from the temporary secret id, secret key, session token
        // and time window in params.
        com.tencent.cos.xml.a_2 cosXml = new com.tencent.cos.xml.a_2(AppContext.getContext(), serviceConfig, credentialProvider);

        // The four size values evaluate to 5242880, 5242880, 2097152 and 1048576.
        g transferConfig = new g.a()
                .a(5 * 1024 * 1024)
                .c(5 * 1024 * 1024)
                .b(2 * 1024 * 1024)
                .d(1 * 1024 * 1024)
                .a();
        return new com.tencent.cos.xml.transfer.h(cosXml, transferConfig);
    }


    /**
     * cos身份认证初始化
     */
    private class CosCredentialProvider extends com.tencent.qcloud.core.auth.a {

        /**
         * Holds the temporary credentials given at construction; each call to c returns a new
         * object built from them.
         */
        private String secretId = "";
        private String secretKey = "";
        private String sessionToken = "";
        private long expiredTime = 0l;
        private long startTime = 0l;

        CosCredentialProvider(String secretId, String secretKey, String sessionToken, long expiredTime, long startTime) {
            this.secretId = secretId;
            this.secretKey = secretKey;
            this.sessionToken = sessionToken;
            this.expiredTime = expiredTime;
            this.startTime = startTime;
        }

        @Override
        protected f c() throws QCloudClientException {
            // The argument order here is start time and then expiry, the reverse of the
            // constructor's order.
            return new l(secretId, secretKey, sessionToken, startTime, expiredTime);
        }
    }

    /**
     * Implemented inside uploadWithRetry for TxUploadParamLoader.fetchParams; onError receives the
     * server msg or the HTTP error text, and can receive null.
     */
    public interface ParamCallback {
        void onParams(TxUploadParamBean params);
        void onError(String message);
    }

    public interface UploadCallback {
        void onSuccess(String imageUrl);
        void onFailure(String message);
    }
}
