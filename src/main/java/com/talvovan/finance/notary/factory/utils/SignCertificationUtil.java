/*
 * Reads the app's own signing certificates from PackageManager into a shared static array and
 * builds a TLS SSLContext whose trust manager wraps the platform default one. Server chains are
 * checked by delegating to the system trust manager, and client chains are passed through the
 * empty checkClientTrusted. getAcceptedIssuers hands back the static array that init fills, so
 * init should run before a context from okSSL is used, or that call returns null.
 */
package com.talvovan.finance.notary.factory.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SignCertificationUtil {

    /**
     * Filled by init and read by every trust manager okSSL creates; null until init runs, and an
     * empty array if reading the signatures failed.
     */
    private static X509Certificate[] certArray = null;

    // 准备一个：volatile指令修饰的单例对象
    private static volatile SignCertificationUtil instance = null;

    // 私有化默认构造器
    private SignCertificationUtil() {

    }

    // 对外提供一个获取单例对象的静态方法
    public static SignCertificationUtil getInstance() {
        // Double-checked locking: the unlocked test avoids taking the class lock once the instance
        // exists, and volatile makes the fully built object visible to other threads.
        if (instance == null) {
            synchronized (SignCertificationUtil.class) {
                if (instance == null) {
                    instance = new SignCertificationUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Running again replaces the array for contexts built earlier too, since getAcceptedIssuers
     * reads the static field each time it is called.
     */
    public void init(Context context) {
        certArray = getAppSignCertificate(context);
    }

    /**
     * 获取App的签名证书数组（支持多签名）
     */
    private X509Certificate[] getAppSignCertificate(Context context) {
        String packageName = context.getPackageName();
        List<X509Certificate> appSignCertList = new ArrayList<X509Certificate>();
        try {
            Signature[] signatures = null;
            // From API 28 the certificates come from SigningInfo, where getApkContentsSigners
            // gives the signers of the current APK contents; older releases use the GET_SIGNATURES
            // field.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;
                signatures = signingInfo.getApkContentsSigners();
            }
            else {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            }
            // Each Signature holds an encoded certificate parsed as X.509; if parsing throws part
            // way, the certificates already added are still returned, and a null signatures array
            // ends up as an empty result through the catch.
            for (Signature signature : signatures) {
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                X509Certificate cert = (X509Certificate) certFactory.generateCertificate( new ByteArrayInputStream(signature.toByteArray()));
                appSignCertList.add(cert);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null: on any failure the result holds whatever was parsed before the exception,
        // possibly nothing.
        return appSignCertList.toArray(new X509Certificate[0]);
    }

    public SSLContext okSSL()throws Exception {
        // Initialized with no key store and no password.
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(null, null);
        // 服务端证书交给系统默认的信任库校验
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust anchors.
        trustManagerFactory.init((KeyStore) null);
        // Only the first trust manager is used, and it is assumed to be an X509TrustManager.
        final X509TrustManager systemTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                System.out.println("==========checkServerTrusted==============");
                System.out.println(authType);
                // A CertificateException from the system manager propagates and fails the
                // handshake; the prints above only write to stdout.
                systemTrustManager.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // Returns the shared static array itself, which is null before init.
                return certArray;
            }
        }}, null);
        return tls;
    }

}
