/*
 * Fills each contact row with a name, the remark as the second line, and an avatar chosen by the
 * contact's type. Types 1 and 2 get a round bitmap built by ImageUtils.getRoundView from the
 * name's first character, on a color drawn at random from the icon resource array. Type 3 first
 * tries the address-book photo and falls back to the same generated bitmap. Any other type leaves
 * the image view as it was.
 */
package com.velrovio.adp;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.dao.ContactBean;
import com.velrovio.util.ImageUtils;
import com.velrovio.util.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

public class MainTwoAdp extends BaseListAdapter<ContactBean> {
    public MainTwoAdp(Context context, List<ContactBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_main_two, null);
        }

        TextView tvName = (TextView) ViewHolder
                .get(convertView, R.id.tv_contact_phone_name);
        TextView tvPhone = (TextView) ViewHolder
                .get(convertView, R.id.tv_contact_phone_phone);
        ImageView iv = (ImageView) ViewHolder
                .get(convertView, R.id.iv_contact_phone);


        ContactBean ontactBean = list.get(position);

        // An empty name clears the text of a recycled row. getName() must still be
        // non-null below for types 1 to 3.
        if (!TextUtils.isEmpty(ontactBean.getName())) {
            tvName.setText(ontactBean.getName());
        } else {
            tvName.setText("");
        }
        tvPhone.setText(ontactBean.getRemark());

        // The color array is read on every bind, and a fresh Random picks an index in [0, length),
        // so a row's avatar color can change each time it is redrawn. An empty array makes nextInt
        // throw IllegalArgumentException.
        int[] head_icos = mContext.getResources().getIntArray(R.array.icon);
        Random random = new Random();
        int rand = random.nextInt(head_icos.length);
        Bitmap bit;
        String fir_name;
        switch (ontactBean.getType()) {
            case 1:
            case 2:
                // Names longer than one character are cut to the first one, e.g. "Anna" becomes
                // "A"; a one-character name, or an empty one, is passed whole.
                if (ontactBean.getName().length() > 1) {
                    fir_name = ontactBean.getName().substring(0, 1);
                    bit = ImageUtils.getRoundView(50, fir_name,
                            head_icos[rand], 28);
                } else {
                    bit = ImageUtils.getRoundView(50, ontactBean.getName(),
                            head_icos[rand], 28);
                }
                iv.setImageBitmap(bit);
                break;
            case 3:
                if (ontactBean.getPhotoid() > 0) {
                    // contact has a photo in the phone's address book
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, ontactBean.getType_id());
                    // openContactPhotoInputStream returns null when there is no photo;
                    // decodeStream then also returns null, and setImageBitmap(null) leaves the
                    // view without a bitmap.
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(mContext.getContentResolver(), uri);
                    Bitmap photo = BitmapFactory.decodeStream(input);
                    // The stream is closed only after decoding, because the bitmap has been read
                    // fully into memory by then.
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            // nothing more to release
                        }
                    }
                    iv.setImageBitmap(photo);
                } else {
                    if (ontactBean.getName().length() > 1) {
                        fir_name = ontactBean.getName().substring(0, 1);
                        bit = ImageUtils.getRoundView(50, fir_name,
                                head_icos[rand], 28);
                    } else {
                        bit = ImageUtils.getRoundView(50, ontactBean.getName(),
                                head_icos[rand], 28);
                    }
                    iv.setImageBitmap(bit);
                }
                break;
        }

        return convertView;
    }
}
