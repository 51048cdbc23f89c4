package com.torbevo.gridhome;

import android.content.Context;

import com.annimon.stream.Stream;
import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.apis.QRCodeAPI;
import com.torbevo.backend.apis.ReportAPI;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.IAPIResponse;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.backend.db.dao.ReportDAO;
import com.torbevo.chat.base.ChatBaseInteractor;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MenuData;
import com.torbevo.data.ReportData;
import com.torbevo.prefs.Preferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridHomeInteractor extends ChatBaseInteractor implements GridContract.Interactor {
    @Override
    public void fetchMenus(Context context, GridContract.OnInteraction onInteraction) {
        List<MenuData> menuDataList = new ArrayList<>();
        List<MenuData> dbMenuDara = MenuDAO.getInstance(context).fetchMenu();
        menuDataList.addAll(dbMenuDara);
        if (!menuDataList.isEmpty()) {
            onInteraction.populateMenus(menuDataList);
        }
    }

    @Override
    public void sendQRData(Context context, String qrpassData, final GridContract.OnInteraction onInteraction) {
        QRCodeAPI qrCodeAPI = new QRCodeAPI(context);
        qrCodeAPI.setListener(new IAPIResponse<Status>() {
            @Override
            public void onResponse(ApiResponse<Status> apiResponse) {
                if (apiResponse.isSuccess) {
                    onInteraction.qrSent(apiResponse.response.description);
                } else {
                    String message;
                    if (apiResponse.failure != null) {
                        message = apiResponse.failure.description;
                    } else {
                        message = getLocale(context, "INTERNAL_SERVER_ERROR");
                    }
                    onInteraction.showMessage(message, 0);
                }
            }
        });
        qrCodeAPI.hit(qrpassData);
    }

    @Override
    public String getCount(Context context, String menuName) {
        switch (menuName) {
            case "Alerts":
                return Preferences.getInstances(context).getAlertCount();

            case "chat":
                return FriendsDAO.getInstance(context).getTotalUnreadCount();

            case "messages":
                return Preferences.getInstances(context).getUnreadMessages();

            case "mycalendar":
                return "0";

            default:
                return "0";
        }
    }

    @Override
    public AttendeeData getAttendee(Context context) {
        String attendeeText = Preferences.getInstances(context).getUserInfo();
        return (AttendeeData) Utility.getObj(attendeeText, AttendeeData.class);
    }

    @Override
    public void syncReportToServer(final Context context) {
        if (!Utility.hasNetwork(context))
            return;

        List<ReportData> reports = ReportDAO.getInstance(context).getList();
        JSONArray requestBody = new JSONArray();

        Stream.of(reports)
                .forEach(reportData -> {
                    JSONObject object = Stream.of(reportData).collect(JSONObject::new, (j, r) -> {
                        try {
                            String id = getAttendeeId(context) == null ? " " : getAttendeeId(context);
                            j.put("attendee_id", id);
                            j.put("app", "MTSS x DBC");
                            j.put("object_id", r.objectId);
                            j.put("action", r.action);
                            j.put("event_id", Constants.EVENT_ID);
                            j.put("device_id", Constants.DEVICE_ID);
                            j.put("timestamp", DateTime.getInstance().getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                            j.put("device", "android");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                    requestBody.put(object);
                });
        if (requestBody.length() > 0) {
            ReportAPI api = new ReportAPI(context);
            api.hit(requestBody.toString());
        }
    }
}
