/*
 * Builds a list of Contact objects, one for each string in the names array resource, and pairs
 * each with a drawable id picked at random from URLS.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.search.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestUtils {
    static int[] URLS = {
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher

    };

    public static List<Contact> contactList(Context context) {
        List<Contact> conList = new ArrayList<>();
        // Seeded with the current time, so the picks differ from one call to the next.
        Random random = new Random(System.currentTimeMillis());
        //取得具体姓名
        String[] names = context.getResources().getStringArray(R.array.names);
        // One Contact per name, in resource order; an empty names array gives an empty list.
        for (int i = 0; i < names.length; i++) {
            //生成随机数
            int index = random.nextInt(URLS.length - 1);
            //从图片的url数组中随机取得图片地址
            int url = URLS[index];
            //封装成对象
            Contact contact = new Contact(names[i], url);
            conList.add(contact);
        }
        return conList;
    }

}
