/*
 * Reads phone rows from the contacts provider into ContactMember lists and opens the messaging
 * app. getAllPhoneContacts uses a fixed projection, runs a second query for each row that has a
 * photo, normalizes numbers and assigns ids from a decreasing counter. getContact and searchPhone
 * read all columns, keep the provider's contact id and skip rows without a display name;
 * searchPhone also filters by a name substring. Every list's sort key is Trans2PinYin output
 * converted to upper case.
 */
package com.velrovio.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContactsEntity;

import com.velrovio.model.ContactMember;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.utils.KJLoger;

public class SystemUtil {

    /**
     * 获得手机通讯录中的联系人及电话
     */
    public static List<ContactMember> getAllPhoneContacts(Context ctx){
        List<ContactMember> ncList = new ArrayList<ContactMember>();
        ContactMember ncInfo;
        ContentResolver resolver = ctx.getContentResolver();
        Date date = new Date();
        long before = date.getTime();

        // Columns are read by position below, so this order defines indexes 0 to 3.
        String[] PHONES_PROJECTION = new String[] { Phone.CONTACT_ID,
                Phone.NUMBER, Phone.DISPLAY_NAME, Phone.PHOTO_ID };
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
                PHONES_PROJECTION, null, null, null);


        if (phoneCursor.getCount() > 0) {
            int contact_id = -1;
            byte[] c_photo = null;
            while (phoneCursor.moveToNext()) {
                // Index 0 is CONTACT_ID read as text; it becomes the contact_id argument of the
                // photo query.
                String target_photo = phoneCursor.getString(0);
                String number = phoneCursor.getString(1);
                String sortKey = phoneCursor.getString(2);
                long photoId = phoneCursor.getLong(3);
                 // Only rows with a positive photo id trigger the extra query, and the first
                 // matching non-deleted photo row supplies the blob.
                 if(photoId > 0){
                     Cursor c = resolver.query(RawContactsEntity.CONTENT_URI,
                             new String[]{"data15"}, "contact_id = ? and mimetype = ? and deleted = ?", new String[]{target_photo, "vnd.android.cursor.item/photo", "0"}, null);
                     // Reset before each lookup so a row never inherits the previous row's photo.
                     c_photo = null;
                     if(c.moveToNext()){
                         c_photo = c.getBlob(0);
                     }
                     c.close();
                 } else {
                     c_photo = null;
                 }

                // Strips a leading "+86", then a leading "86" from what remains, then all hyphens
                // and spaces, so "+86 123-4567" becomes "1234567". The second strip also applies
                // to numbers that never had a plus sign.
                number = number.replaceAll("^(\\+86)", "");
                number = number.replaceAll("^(86)", "");
                number = number.replaceAll("-", "");
                number = number.replaceAll(" ", "").trim();

                ncInfo = new ContactMember();
                ncInfo.contact_name = sortKey;
                // The display name is converted here, not the provider's sort key.
                ncInfo.sortKey = Trans2PinYin.getInstance().convertAll(sortKey).toUpperCase();
                ncInfo.contact_phone = number;
                ncInfo.photobyte = c_photo;
                ncInfo.photoid = photoId;
                // These ids start at -1 and decrease per row, so they do not match provider
                // contact ids.
                ncInfo.contact_id = contact_id--;
                ncList.add(ncInfo);
            }
        }
        phoneCursor.close();

        Date date2 = new Date();
        long after = date2.getTime();
        // Logs the elapsed wall-clock milliseconds for the whole read.
        KJLoger.debug("time used "+(after - before) + " ms");
        return ncList;
    }


    public static List<ContactMember> getContact(Context mContext){
        ContentResolver resolver = mContext.getContentResolver();
        // 获取手机联系人
        List<ContactMember> ncList = new ArrayList<ContactMember>();
        try {
            // Any exception is printed, and the method returns whatever contacts were gathered
            // before it.
            Cursor phoneCursor = resolver.query( Phone.CONTENT_URI,null, null, null, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    //得到手机号码
                    ContactMember ncInfo = new ContactMember();
                    String phoneNumber = phoneCursor.getString( phoneCursor.getColumnIndex(Phone.NUMBER));
                    //得到联系人名称
                    String contactName = phoneCursor.getString( phoneCursor.getColumnIndex(Phone.DISPLAY_NAME));
                    //得到用于排序的字母
                    String sortKey = phoneCursor.getString( phoneCursor.getColumnIndex(Phone.SORT_KEY_PRIMARY) );
                    int Id = phoneCursor.getInt(phoneCursor.getColumnIndex(Phone.CONTACT_ID));
                    ncInfo.contact_name = contactName;
                    ncInfo.sortKey = Trans2PinYin.getInstance().convertAll(sortKey).toUpperCase();
                    ncInfo.contact_phone = phoneNumber;
                    ncInfo.contact_id = Id;
                    ncInfo.photoid = phoneCursor.getLong(phoneCursor.getColumnIndex(Phone.PHOTO_ID));
                    // Rows without a display name are dropped; photobyte is never filled by this
                    // method.
                    if(contactName != null)
                         ncList.add(ncInfo);
                }
                phoneCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ncList;

    }
    /**
     * Returns the first character upper-cased; an empty string throws.
     */
    private static String getSortKey(String sortKeyString) {
        // 取sort_key的首字母
        String key = sortKeyString.substring(0, 1).toUpperCase();
        return key;
    }
    public static List<ContactMember> searchPhone(Context mContext,String name) {
        ContentResolver resolver = mContext.getContentResolver();
        // 获取手机联系人
        List<ContactMember> ncList = new ArrayList<ContactMember>();
        try {
            String selection = "display_name like ?";
            // The name is wrapped in % for a substring LIKE match, and any % or _ inside name also
            // acts as a wildcard.
            String[] selectionArgs = new String[]{"%" + name + "%"};
            Cursor phoneCursor = resolver.query( Phone.CONTENT_URI,null, selection, selectionArgs, null);
            if (phoneCursor != null) {
                try {
                while (phoneCursor.moveToNext()) {
                    //得到手机号码
                    ContactMember ncInfo = new ContactMember();
                    String phoneNumber = phoneCursor.getString( phoneCursor.getColumnIndex(Phone.NUMBER));
                    //得到联系人名称
                    String contactName = phoneCursor.getString( phoneCursor.getColumnIndex(Phone.DISPLAY_NAME));
                    //得到用于排序的字母
                    String sortKey = phoneCursor.getString( phoneCursor.getColumnIndex(Phone.SORT_KEY_PRIMARY) );
                    int Id = phoneCursor.getInt(phoneCursor.getColumnIndex(Phone.CONTACT_ID));
                    ncInfo.contact_name = contactName;
                    ncInfo.sortKey = Trans2PinYin.getInstance().convertAll(sortKey).toUpperCase();
                    ncInfo.contact_phone = phoneNumber;
                    ncInfo.contact_id = Id;
                    ncInfo.photoid = phoneCursor.getLong(phoneCursor.getColumnIndex(Phone.PHOTO_ID));
                    if(contactName != null)
                        ncList.add(ncInfo);
                }
                } finally {
                    // The cursor is closed in finally, even when reading a row throws.
                    phoneCursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ncList;

    }
    /**
     * 打开系统短信界面发短信
     */
    public static void sendSms(Context ctx, String phoneNumber,String message){
        // Opens an SMS app with the number and body prefilled; the user still sends the message.
        Uri uri = Uri.parse("smsto:"+phoneNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", message);
        ctx.startActivity(intent);

    }
}
