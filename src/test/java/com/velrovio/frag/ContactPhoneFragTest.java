/*
 * Installs PhoneBook as the contacts content provider, so the phone-contacts page reads a single
 * person. The test opens that person's card, confirms the call dialog and checks the dial intent.
 * It then reopens the card from the recent call on the contacts home.
 */
package com.velrovio.frag;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** Phone contacts: the phone book's people, one's card and call; the call shows on the contacts home and opens the card again. */
public class ContactPhoneFragTest extends AppTestCase {

    /** The phone's address book, holding one person. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns the same single row for any query, laid out in the caller's projection; addRow
         * throws if the page asks for other than four columns, and the values must match the order
         * of the columns it asks for.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // The stored number carries a country code, spaces and dashes, while the card must
            // show 13812345678, so the page has to strip them.
            c.addRow(new Object[]{"7", "+86 138-1234-5678", "张伟", 0L});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Checks the card shows the person's name and the number with its prefix and separators
     * removed; it is used both after the list tap and after the tap on the recent call.
     */
    private static void shows(SimpleBackActivity card) {
        assertEquals("张伟", ((TextView) card.findViewById(R.id.tv_contact_phone_name)).getText().toString());
        assertEquals("13812345678", ((TextView) card.findViewById(R.id.tv_contact_phone_phone)).getText().toString());
    }

    @Test
    public void cardCallAndBackFromHome() {
        // The provider is registered before the page opens, because the page reads the contacts as
        // it loads.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        logInAsOwner();
        SimpleBackActivity book = open(SimpleBackPage.CONTACTPHONE, null);
        ListView people = book.findViewById(R.id.lv_contact_phone);
        // The count is checked with no waiting, so the list must already be filled when open
        // returns.
        assertEquals(1, people.getAdapter().getCount());
        tapRow(people, 0);
        SimpleBackActivity card = start(nextStarted(book));
        shows(card);
        click(card, R.id.btn_phone_call);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("tel:13812345678", nextStarted(card).getDataString());

        SimpleBackActivity home = open(SimpleBackPage.MAIN_CONTACT, null);
        // Row 0 of the recent list is the call just made; tapping it must open the same person's
        // card again.
        tapRow(home.findViewById(R.id.lv_main_two), 0);
        shows(start(nextStarted(home)));
    }
}
