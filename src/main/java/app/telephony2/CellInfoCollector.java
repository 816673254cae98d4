/*
 * Answers getCellInfo with one map for the default subscription: operator and its country, a
 * network type name, signal level, service state, cell location, the band of the first registered
 * LTE cell, and the physical channel configs. onMethodCall checks the method name first and the
 * permissions second. It then builds the map on a new thread and posts the success reply to the
 * main looper. Country, type and band come from the CountryCodes, TypeRegistry and OperatorTable
 * singletons. When a provider returns null, the matching map value is null.
 */
package app.telephony2;

import android.app.Activity;
import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.telephony.CountryCodes;
import app.telephony.OperatorTable;
import app.telephony.TypeRegistry;

import common.MainThreadHandler;

import info.NetworkInfo;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import telephony.CellLocationProvider;
import telephony.PhysicalChannelProvider;
import telephony.ServiceStateProvider;
import telephony.SignalStrengthProvider;

/**
 * Serves the cell_info channel: getCellInfo answers with one map of what the telephony providers
 * and the tables give for the default subscription.
 */
public final class CellInfoCollector implements MethodChannel.MethodCallHandler {
    public final Activity activity;
    public final PermissionManager permissionManager;

    public CellInfoCollector(Activity activity) {
        this.activity = activity;
        this.permissionManager = new PermissionManager(activity);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The method name is checked before the permissions, so an unknown method gets
        // notImplemented even when permissions are missing.
        if (!"getCellInfo".equals(call.method)) {
            result.notImplemented();
        } else if (!permissionManager.hasAllPermissions()) {
            // The missing permissions go back as the error details; when none are granted, this is
            // the whole required list.
            result.error("PERMISSION_DENIED", "Cell info permissions are not granted",
                    permissionManager.getMissingPermissions());
        } else {
            // Each provider waits up to a second for the main looper, so the map is built off it
            // and the reply is sent back on it.
            new Thread(() -> {
                Map<String, Object> cellInfo = collect();
                MainThreadHandler.Companion.getHandler().post(() -> result.success(cellInfo));
            }).start();
        }
    }

    private Map<String, Object> collect() {
        // The same default subscription id is passed to every provider below.
        int subscriptionId = SubscriptionManager.getDefaultSubscriptionId();
        TelephonyManager telephonyManager =
                (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        Map<String, Object> cellInfo = new HashMap<>();

        String operator = telephonyManager.getNetworkOperator();
        cellInfo.put("operator", operator);
        // The first three characters of the operator string are its country code. For example,
        // "43211" is looked up as "432". A null operator or one shorter than three characters
        // gives a null country.
        cellInfo.put("country", operator != null && operator.length() >= 3
                ? CountryCodes.instance.getCountry(operator.substring(0, 3)) : null);
        // Stores only the simple class name of the RecordType found; for example, an LTE type id
        // gives "VariableType".
        cellInfo.put("networkType", TypeRegistry.instance
                .getType(telephonyManager.getDataNetworkType()).getClass().getSimpleName());

        SignalStrength signalStrength =
                new SignalStrengthProvider().getSignalStrength(telephonyManager, subscriptionId);
        cellInfo.put("signalLevel", signalStrength != null ? signalStrength.getLevel() : null);
        ServiceState serviceState =
                new ServiceStateProvider().getServiceState(telephonyManager, subscriptionId);
        cellInfo.put("serviceState", serviceState != null ? serviceState.getState() : null);
        CellLocation cellLocation =
                new CellLocationProvider().getCellLocation(telephonyManager, subscriptionId);
        cellInfo.put("cellLocation", cellLocation != null ? cellLocation.toString() : null);

        // getAllCellInfo may return null, so an empty list is used in that case and the loop
        // simply does nothing.
        List<CellInfo> cells = telephonyManager.getAllCellInfo();
        for (CellInfo cell : cells != null ? cells : new ArrayList<CellInfo>()) {
            // Unregistered neighbour cells are skipped. The loop stops at the first registered LTE
            // cell. When there is none, the three band keys are not put at all.
            if (cell.isRegistered() && cell instanceof CellInfoLte) {
                // A channel number outside every band still gives an info object, with a null band
                // and band name.
                NetworkInfo bandInfo = OperatorTable.instance
                        .getInfo(((CellInfoLte) cell).getCellIdentity().getEarfcn());
                cellInfo.put("earfcn", bandInfo.earfcn);
                cellInfo.put("band", bandInfo.band);
                cellInfo.put("bandName", bandInfo.bandName);
                break;
            }
        }

        List<String> physicalChannels = new ArrayList<>();
        // Each config is stored as its string form; with no configs the list stays empty but is
        // still put.
        for (Object config : new PhysicalChannelProvider()
                .getPhysicalChannelConfigs(telephonyManager, subscriptionId)) {
            physicalChannels.add(String.valueOf(config));
        }
        cellInfo.put("physicalChannels", physicalChannels);
        return cellInfo;
    }
}
