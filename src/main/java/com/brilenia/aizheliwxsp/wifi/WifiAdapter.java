/*
 * Backs a list of scanned networks with its own copy of WifiData entries, sorted by SSID, and
 * binds each entry to a recycled row. Each row shows the name, a lock icon, security text, a
 * connect label and a signal icon. In the non-manager mode set through setParms, rows read the
 * current SSID from the WifiAdmin given to setParams, so that call must come before any row is
 * drawn. A row that matches the connected network is moved to the front, and the list is then
 * redrawn. updateData replaces the whole contents.
 */
package com.brilenia.aizheliwxsp.wifi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.aizheliwxsp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiAdapter extends BaseAdapter {

	public static final String TAG = "Hz " + WifiAdapter.class.getSimpleName();
	private List<WifiData> dataList = new ArrayList<WifiData>();
	private Context mContext;
	boolean mDeleteMode;
	private Map<String, Boolean> mMacsMap;
	private WifiAdmin mWifiAdmin;
	boolean mIsManager;

	public WifiAdapter(Context context, List<WifiData> dataList) {
		this.mContext = context;
		// The caller's list is sorted in place before the copy. Ordering is case-sensitive String
		// order, so "Zed" comes before "abc".
		Collections.sort(dataList, new Comparator<WifiData>() {

			public int compare(WifiData lhs, WifiData rhs) {
				return lhs.getSsid().compareTo(rhs.getSsid());
			}
		});
		// Only the references are copied, so later adds to or removes from the caller's list do
		// not reach the adapter.
		this.dataList.addAll(dataList);
		
		mMacsMap = new HashMap<String, Boolean>();
	}

	public WifiData getClickedWifiData(int position) {
		return dataList.get(position);
	}

	public int getCount() {
		return dataList.size();
	}

	public WifiData getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int id) {
		return id;
	}

	/**
	 * Returns a new list of the entries whose selected flag is set, in display order. If none are
	 * set, the list is empty.
	 */
	public List<WifiData> getSelectedItems() {
		List<WifiData> list = new ArrayList<WifiData>();
		for (WifiData ssidBean : dataList) {
			if (ssidBean.getSelected()) {
				list.add(ssidBean);
			}
		}
		return list;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and looks up the row widgets only for a new row. A recycled row gets its cached
		// holder back from the view tag.
		if (convertView == null) {
			holder = new ViewHolder(WifiAdapter.this);
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_nearby_wifi, null);
			holder.currentWifiImageView = (ImageView) convertView.findViewById(R.id.imageViewCurrentWifi);
			holder.ssid = (TextView) convertView.findViewById(R.id.textWifiSsid);
			holder.textNetworkOwner = (TextView) convertView.findViewById(R.id.textNetworkOwner);
			holder.textConnectTxt = (TextView) convertView.findViewById(R.id.textConnectTxt);
			holder.textSecurityDesc = (TextView) convertView.findViewById(R.id.textSecurityDesc);
			holder.needWifiPasswordImageView = (ImageView) convertView.findViewById(R.id.imageViewWpaKey);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final WifiData data = getItem(position);
		holder.ssid.setText(data.getSsid());
		
        // On the manager page every row shows the same 设置 label, and WifiAdmin is never touched.
        if (mIsManager) {
        	holder.textConnectTxt.setText("设置");
        } else {
        	mWifiAdmin.getConnNetId();
        	Log.d(TAG, "SSID:" + mWifiAdmin.getSSID() + "  " + data.getSsid());
        	String ssid = mWifiAdmin.getSSID();
        	// The SSID of the current connection may be wrapped in double quotes, for example
        	// "\"Home\"", while scan SSIDs are not. Stripping them and trimming lets "Home" match.
        	ssid = ssid.replace("\"", "");
            ssid = ssid.trim();
        	// A row counts as connected only when its name matches and WifiUtil reports a nonzero
        	// IP address.
        	if (data.getSsid().equals(ssid) && WifiUtil.isWifiConnected(mContext)) {
        		holder.textConnectTxt.setText("已连接");
        		holder.textConnectTxt.setTextColor(mContext.getResources().getColor(R.color.green_007af5));

	        	//调整WiFi列表的顺序，把已连接的排到第一位
	        	if (position != 0 && !dataList.get(0).getSsid().equals(ssid)) {
		        	// Moves the connected entry to index 0 and redraws the list. On the next bind
		        	// it is at position 0, so it is not moved again, nor is a second entry of that name.
		        	dataList.remove(position);
					dataList.add(0, data);
					notifyDataSetChanged();
		        	Log.v(TAG, "调整WiFi列表顺序");
	        	}
        	} else {
        		holder.textConnectTxt.setText("连接");
            	holder.textConnectTxt.setTextColor(mContext.getResources().getColor(R.color.font_dace));
        	}
        }

		String securityDesc = "";
		// Any of WPA-PSK, WPA2-PSK, WEP or EAP shows the password text and the lock. For example,
		// "[WPA2-PSK-CCMP][ESS]" needs a password, while "[ESS]" shows no lock. An empty string
		// leaves the text and lock as the recycled row last had them.
		String capabilities = data.getCapacities().toUpperCase();
		if (!TextUtils.isEmpty(capabilities)) {
			if (capabilities.contains("WPA-PSK") && capabilities.contains("WPA2-PSK")) {
				securityDesc = "需要密码";
				holder.needWifiPasswordImageView.setVisibility(View.VISIBLE);
			} else if (capabilities.contains("WPA2-PSK")) {
				securityDesc = "需要密码";
				holder.needWifiPasswordImageView.setVisibility(View.VISIBLE);
			} else if (capabilities.contains("WPA-PSK")) {
				securityDesc = "需要密码";
				holder.needWifiPasswordImageView.setVisibility(View.VISIBLE);
			} else if (capabilities.contains("WEP")) {
				securityDesc = "需要密码";
				holder.needWifiPasswordImageView.setVisibility(View.VISIBLE);
			}  else if (capabilities.contains("EAP")) {
				securityDesc = "需要密码";
				holder.needWifiPasswordImageView.setVisibility(View.VISIBLE);
			} else {
				securityDesc = "无密码，可能需要认证";
				holder.needWifiPasswordImageView.setVisibility(View.INVISIBLE);
			}
		
			holder.textSecurityDesc.setText(securityDesc);
		}
		
		// calculateSignalLevel with 4 levels gives 0 to 3, and adding 1 maps it to icons 1 to 4.
		// For example, a weakest-bucket reading gives 0 and then icon 1.
		int level = WifiManager.calculateSignalLevel(data.getLevel(), 4) + 1;
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_wifi_lock_signal_1);
        if (level == 1) {
        	drawable = mContext.getResources().getDrawable(R.drawable.ic_wifi_lock_signal_1);
        } else if (level == 2) {
        	drawable = mContext.getResources().getDrawable(R.drawable.ic_wifi_lock_signal_2);
        } else if (level == 3) {
        	drawable = mContext.getResources().getDrawable(R.drawable.ic_wifi_lock_signal_3);
        } else if (level == 4) {
        	drawable = mContext.getResources().getDrawable(R.drawable.ic_wifi_lock_signal_4);
        }
        
        // The icon is drawn only outside manager mode. setCompoundDrawables needs the bounds set
        // first, or the drawable is not sized.
        if (!mIsManager) {
	        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        holder.textConnectTxt.setCompoundDrawables(null, null, drawable, null); //设置右图标
        }
		return convertView;
	}

	/**
	 * The delete-mode flag is only stored and returned here, and getView does not read it.
	 */
	public boolean isInDeleteMode() {
		return mDeleteMode;
	}

	public void setDeleteMode(boolean deleteMode) {
		mDeleteMode = deleteMode;
	}

	/**
	 * Supplies the WifiAdmin that non-manager rows query for the current SSID.
	 */
	public void setParams(WifiAdmin wifiAdmin) {
		mWifiAdmin = wifiAdmin;
	}
	
    /**
     * Passing true switches rows to the settings label and drops the signal icon.
     */
    public void setParms(boolean isWifiManagerPage) {
    	mIsManager = isWifiManagerPage;
    }
	
	/**
	 * Clears the list, then sorts the incoming list in place and copies it. A null list leaves the
	 * adapter empty, and the redraw still happens.
	 */
	public void updateData(List<WifiData> list) {
		dataList.clear();
		if (list != null){
			Collections.sort(list, new Comparator<WifiData>() {

				public int compare(WifiData lhs, WifiData rhs) {
					return lhs.getSsid().compareTo(rhs.getSsid());
				}
			});
			dataList.addAll(list);
		}
		notifyDataSetChanged();
		Log.v(TAG, "更新WiFi列表 updateData");
	}

}
