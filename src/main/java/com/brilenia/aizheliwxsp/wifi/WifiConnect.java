/*
 * Joins a network by SSID, password and cipher type. connect turns Wi-Fi on if needed, then blocks
 * the calling thread, polling every 100 ms while the radio is enabling. It then builds a
 * WifiConfiguration for the type, removes any saved configuration with the same quoted SSID, and
 * adds and enables the new one. It returns false if Wi-Fi cannot be turned on or the type yields
 * no configuration. Otherwise it returns the result of enableNetwork.
 */
package com.brilenia.aizheliwxsp.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.Iterator;
import java.util.List;

public class WifiConnect {
	WifiManager mWifiManager;

    /**
     * WIFICIPHER_INVALID produces no configuration, so connect returns false for it.
     */
    public enum WifiCipherType {
    	WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    public WifiConnect(WifiManager wifiManager) {
        mWifiManager = wifiManager;
    }
    
    /**
     * All the bitsets are cleared so only the sets chosen for the type are allowed. The SSID is
     * wrapped in double quotes, the form the platform expects for a plain-text name, so MyNet
     * becomes "\"MyNet\"".
     */
    private WifiConfiguration createWifiInfo(String ssid,
            String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_NOPASS) {
            config.wepKeys[0] = "";
            config.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }
        if (type == WifiCipherType.WIFICIPHER_WEP) {
            // The WEP key is quoted as an ASCII key, so abc12 becomes "\"abc12\"".
            config.wepKeys[0] = "\"" + password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.WEP104);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }
        if (type == WifiCipherType.WIFICIPHER_WPA) {
            // The passphrase is quoted to mark it as ASCII rather than a hex key, so secret123
            // becomes "\"secret123\"". Both WPA and RSN protocols are allowed, with TKIP and CCMP.
            config.preSharedKey = "\"" + password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.CCMP);
            config.allowedProtocols
                    .set(WifiConfiguration.Protocol.WPA);
            config.allowedProtocols
                    .set(WifiConfiguration.Protocol.RSN);
            config.status = WifiConfiguration.Status.ENABLED;
            return config;
        }
        // WPA has already returned above, so only NOPASS and WEP get here with a configuration,
        // and INVALID gets null.
        return type == WifiCipherType.WIFICIPHER_NOPASS || type == WifiCipherType.WIFICIPHER_WEP
                ? config : null;
    }

    /**
     * Walks the saved networks and returns the first whose SSID equals the quoted name, or null
     * when the walk ends without a match.
     */
    private WifiConfiguration isExsits(String ssid) {
        List<WifiConfiguration> configs = mWifiManager
                .getConfiguredNetworks();
        Iterator<WifiConfiguration> iterator = configs.iterator();
        WifiConfiguration config;
        do {
            if (!iterator.hasNext())
                return null;
            config = iterator.next();
        } while (!config.SSID.equals("\"" + ssid + "\""));
        return config;
    }

    /**
     * Returns true if Wi-Fi is already on. Otherwise it returns whether the platform accepted the
     * request to turn it on.
     */
    private boolean openWifi() {
        boolean bRet = true;
        if (!mWifiManager.isWifiEnabled())
            bRet = mWifiManager.setWifiEnabled(true);
        return bRet;
    }

    public boolean connect(String ssid, String pwd, WifiCipherType type) {
        boolean bRet = false;
        if (!openWifi())
            return bRet;

        // 开启wifi功能需要一段时间，所以要等到wifi
        // 状态不再是WIFI_STATE_ENABLING的时候才能执行下面的语句
        while (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
            try {
                // 为了避免程序一直while循环，让它睡个100毫秒在检测……
                Thread.sleep(100);
            } catch (InterruptedException ie) {
            }
        }

        WifiConfiguration wifiConfig = createWifiInfo(ssid, pwd, type);
        if (wifiConfig == null) {
            return false;
        }

        WifiConfiguration tempConfig = isExsits(ssid);

        // Drops the old saved entry so that its settings give way to the new password and cipher.
        if (tempConfig != null) {
            mWifiManager.removeNetwork(tempConfig.networkId);
        }

        // addNetwork returns -1 on failure, and that value is passed on to enableNetwork as it is.
        int netID = mWifiManager.addNetwork(wifiConfig);
        // Passing true disables the other saved networks, so the device moves to this one.
        bRet = mWifiManager.enableNetwork(netID, true);

        return bRet;
    }
}
