/*
 * Reads the device contacts into one comparison entry per raw contact and diffs two such
 * snapshots. getContactList walks every row of the contacts Data table, groups rows by raw contact
 * id, and fills name, numbers, birthday, company and address according to each row's mime type,
 * taking the data version from phone rows. getIncrement and getDeletement compare two lists
 * through isEquals, which matches on raw contact id, version and name. Each returns the contact
 * info of the entries on one side that have no match on the other.
 */
package com.bellaza.infashion.lib.function;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.contacts.ContactCompareInfo;
import com.bellaza.infashion.lib.bean.contacts.ContactInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ContactUtil  {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ContactUtil() {

    }
    /**
     * 获取联系人列表
     */
    public static ArrayList<ContactCompareInfo> getContactList(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10098, new Class[]{Context.class}, ArrayList.class)) {
            return (ArrayList<ContactCompareInfo>) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10098, new Class[]{Context.class}, ArrayList.class);
        }else{
            // idList runs parallel to contactCompareInfoList: the index of an id in idList is the
            // index of its entry, so a later row for the same raw contact finds its entry with
            // indexOf.
            ArrayList<String> idList = new ArrayList<String>();
            ArrayList<ContactCompareInfo> contactCompareInfoList = new ArrayList<ContactCompareInfo>();
            ContentResolver resolver = context.getContentResolver();
            // Queries every column of every Data row without a sort order; a null cursor yields an
            // empty list.
            Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, null, null, null);
            ContactCompareInfo compareInfo = null;
            ContactInfo info = null;
            String contactId = null;
            String mimeType = null;

            if (cursor != null) {
                while (cursor.moveToNext()) {

                    // Rows are grouped by RAW_CONTACT_ID, so two raw contacts joined into one
                    // aggregated contact still give two entries; entries appear in the order their
                    // first rows appear.
                    contactId = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.Data.RAW_CONTACT_ID));
                    if (!idList.contains(contactId)) {
                        idList.add(contactId);
                        compareInfo = new ContactCompareInfo();
                        info = new ContactInfo();
                        compareInfo.contactInfo = info;
                        compareInfo.contactId = contactId;
                        contactCompareInfoList.add(compareInfo);

                    } else {
                        compareInfo = contactCompareInfoList.get(idList.indexOf(contactId));
                        info = compareInfo.contactInfo;
                    }

                    mimeType = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.Data.MIMETYPE));
                    // Only phone rows set name and version, so a contact without a phone row keeps
                    // both null.
                    if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        // 是电话
                        info.name = cursor.getString(cursor
                                .getColumnIndex("display_name"));
                        if (info.number == null) {
                            info.number = new ArrayList<String>(1);
                        }
                        // Numbers accumulate, one per phone row, while the version is overwritten,
                        // so it ends as the DATA_VERSION of the last phone row read for that
                        // contact.
                        info.number.add(cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.Data.DATA1)));

                        compareInfo.version = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.Data.DATA_VERSION));
                    }

                    // Only events of TYPE_BIRTHDAY are kept, with DATA1 taken as stored text; a
                    // second birthday row overwrites the first.
                    if (Event.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        // 是生日
                        if (cursor.getInt(cursor
                                .getColumnIndex(ContactsContract.Contacts.Data.DATA2)) == Event.TYPE_BIRTHDAY) {
                            info.birthday = cursor.getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts.Data.DATA1));
                        }

                    }

                    // Company here, and address below, take DATA1 of the last matching row, so
                    // only one value per contact survives.
                    if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        // 组织
                        info.company = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.Data.DATA1));
                    }

                    if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        // 收件地址
                        info.address = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.Data.DATA1));

                    }

                }

                cursor.close();
            }
            return contactCompareInfoList;
        }

    }

    /**
     * 获取新增的联系人
     */
    public static List<ContactInfo> getIncrement(
            List<ContactCompareInfo> before, List<ContactCompareInfo> after) {
        if(PatchProxy.isSupport(new Object[]{before, after}, null, changeQuickRedirect, true, 10099, new Class[]{List.class, List.class}, List.class)) {
            return (List<ContactInfo>) PatchProxy.accessDispatch(new Object[]{before, after}, null, changeQuickRedirect, true, 10099, new Class[]{List.class, List.class}, List.class);
        }else{
            // Returns the entries of before that have no isEquals match in after; an empty or null
            // before gives an empty list, and an empty or null after gives all of before.
            List<ContactInfo> increments = new ArrayList<ContactInfo>();

            if (before == null || before.size() == 0) {
                return increments;
            }

            if (after == null || after.size() == 0) {
                for (ContactCompareInfo compareInfo : before) {
                    increments.add(compareInfo.contactInfo);
                }
                return increments;
            }

            ContactCompareInfo beforeCompareInfo = null;
            boolean isExist = true;
            // Example: before holds A at version 3 and B, after holds only A at version 2; A's
            // version differs and B is absent, so both A and B are returned.
            for (int i = 0; i < before.size(); i++) {
                beforeCompareInfo = before.get(i);
                isExist = false;
                for (int j = 0; j < after.size(); j++) {
                    if (isEquals(beforeCompareInfo, after.get(j))) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    increments.add(beforeCompareInfo.contactInfo);
                }

            }
            return increments;
        }
    }

    /**
     * 获取需要删除的联系人
     */
    public static List<ContactInfo> getDeletement(
            List<ContactCompareInfo> before, List<ContactCompareInfo> after) {
        if(PatchProxy.isSupport(new Object[]{before, after}, null, changeQuickRedirect, true, 10100, new Class[]{List.class, List.class}, List.class)) {
            return (List<ContactInfo>) PatchProxy.accessDispatch(new Object[]{before, after}, null, changeQuickRedirect, true, 10100, new Class[]{List.class, List.class}, List.class);
        }else{
            // The main loop mirrors getIncrement with the lists swapped: entries of after with no
            // match in before. Empty before returns all of after, and empty after returns an empty list.
            List<ContactInfo> deletements = new ArrayList<ContactInfo>();
            if (before == null || before.size() == 0) {
                // When before is empty, a null after yields an empty list rather than an
                // exception.
                if (after != null) {
                    for (ContactCompareInfo compareInfo : after) {
                        deletements.add(compareInfo.contactInfo);
                    }
                }
                return deletements;
            }

            if (after == null || after.size() == 0) {
                return deletements;
            }

            ContactCompareInfo beforeCompareInfo = null;
            boolean isExist = true;
            for (int i = 0; i < after.size(); i++) {
                beforeCompareInfo = after.get(i);
                isExist = false;
                for (int j = 0; j < before.size(); j++) {
                    // Arguments keep the (before entry, after entry) order of getIncrement, though
                    // isEquals gives the same answer either way round.
                    if (isEquals(before.get(j), beforeCompareInfo)) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    deletements.add(beforeCompareInfo.contactInfo);
                }

            }
            return deletements;
        }
    }

    /**
     * 比较两个联系人的contactId、version、name
     */
    private static boolean isEquals(ContactCompareInfo c1, ContactCompareInfo c2) {
        if(PatchProxy.isSupport(new Object[]{c1, c2}, null, changeQuickRedirect, true, 10101, new Class[]{ContactCompareInfo.class, ContactCompareInfo.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{c1, c2}, null, changeQuickRedirect, true, 10101, new Class[]{ContactCompareInfo.class, ContactCompareInfo.class}, Boolean.TYPE);
        }else{
            // A null field equals only a null field on the other side. A null contactInfo
            // throws, is caught, and counts as not equal. A changed
            // version makes otherwise identical entries unequal.
            try {
                if (c1 != null
                        && c2 != null
                        && TextUtils.equals(c1.contactId, c2.contactId)
                        && TextUtils.equals(c1.version, c2.version)
                        && TextUtils.equals(c1.contactInfo.name, c2.contactInfo.name)) {
                    return true;
                }

            } catch (Exception e) {

            }
            return false;
        }
    }
}
