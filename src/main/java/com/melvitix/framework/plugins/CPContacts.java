/*
 * Lets the page pick a phone contact from the system picker and get back a JSON string with keys
 * UserName and UserNumber. SearchBySystem launches the picker through the activity's
 * ActivityInterface so the result comes back to a CallBackIntent. That handler reads the contact's
 * name and id, collects all its numbers from the phone data table, and either replies at once or,
 * when there are several numbers, shows an action sheet and replies with the one the user taps.
 */
package com.melvitix.framework.plugins;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.core.CSIIPlugin;
import com.melvitix.framework.util.FrameworkLogger;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.intf.ActivityInterface;
import com.melvitix.framework.view.CSIIActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CPContacts extends CSIIPlugin {

    public static final String TAG = "WebBridge-Contacts";


    /**
     * 通过系统联系人选取手机联系人
     */
    public void SearchBySystem(final PluginEntity entity) {
        final Activity activity = entity.getActivity();

        // The startActivityForResult overload that takes a CallBackIntent comes from
        // ActivityInterface, so an activity that does not implement it only produces a debug log
        // and no callback.
        if (ActivityInterface.class.isAssignableFrom(activity.getClass())) {
            final ActivityInterface activityInterface = (ActivityInterface) activity;
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            activityInterface.startActivityForResult(intent, new CallBackIntent() {
                @Override
                public void onResult(Intent data) {
                    Uri uri = null;

                    // A null intent leaves uri null, so the reply below carries an empty name and
                    // an empty number.
                    if (data != null) {
                        uri = data.getData();
                    }
                    String userName = "";
                    List<String> numbers = new ArrayList<>();
                    if (uri != null) {
                        // The picked URI names one contact; its display name and id come from the
                        // first row, and the id is then used to look up numbers in the separate
                        // phone table.
                        Cursor cursor = activity.managedQuery(uri, null, null, null, null);
                        cursor.moveToFirst();
                        userName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                        // Matches phone rows by contact_id, so a contact with three numbers yields
                        // three entries in numbers, in the order the provider returns them.
                        Cursor cursorNum = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{id}, null);
                        // 遍历所有电话号码
                        if (cursorNum.moveToFirst()) {
                            do {
                                String phoneNumber = cursorNum.getString(cursorNum.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                                numbers.add(phoneNumber);
                            } while (cursorNum.moveToNext());
                        }
                        cursorNum.close();

                    }
                    // With two or more numbers the reply waits for the user's choice; with one or
                    // none it is sent immediately.
                    if (numbers.size() > 1) {
                        final String[] selectNumbers = new String[numbers.size()];

                        for (int i = 0; i < numbers.size(); i++) {
                            selectNumbers[i] = numbers.get(i);
                        }

                        final String finalUserName = userName;
                        new CSIIActionSheetDialog(entity.getActivity())
                                .setItems(selectNumbers, new CSIIActionSheetDialog.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        JSONObject param = new JSONObject();
                                        try {
                                            param.put("UserName", finalUserName);
                                            // One is subtracted from position before indexing, so
                                            // position 1 picks selectNumbers[0].
                                            param.put("UserNumber", selectNumbers[position - 1]);
                                        } catch (JSONException e) {
                                        }
                                        if (entity.getCallback() != null) {
                                            entity.getCallback().callback(param.toString());
                                        }
                                    }
                                }).show();
                    } else {
                        JSONObject param = new JSONObject();
                        try {
                            param.put("UserName", userName);
                            // A contact with no numbers still returns its name, with UserNumber
                            // set to an empty string.
                            if (numbers.size() == 1) {
                                param.put("UserNumber", numbers.get(0));
                            } else {
                                param.put("UserNumber", "");
                            }
                        } catch (JSONException e) {
                        }

                        if (entity.getCallback() != null) {
                            entity.getCallback().callback(param.toString());
                        }
                    }
                }
            });
        } else {
            FrameworkLogger.logDebug(TAG, "ActivityInterface接口转换失败，activity未实现ActivityInterface接口！");
        }


    }

    public void SearchByCustom(final PluginEntity entity) {


    }


}
