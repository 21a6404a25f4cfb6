/*
 * Builds placeholder dress data in memory. getMyDress wraps the list from getDressData in a
 * BeanMyDress. getDressData makes five categories (head, face, neck, body, shoe), each holding
 * five items from getDressItemSingleList. Every icon field is an empty string, and each call
 * returns new objects with identical content.
 */
package com.bellaza.infashion.inpet;

import com.bellaza.infashion.inpet.bean.BeanMyDress;

import java.util.ArrayList;
import java.util.List;

public class DataSimulate {
    /**
     * Item names derive from the category type: for head they are head, head1, head2, head3 and
     * head4. String concatenation turns a null type into null, null1 and so on.
     */
    private static List<BeanMyDress.BeanDress> getDressItemSingleList(String type){
        List<BeanMyDress.BeanDress> items=new ArrayList<>();
        BeanMyDress.BeanDress item1=new BeanMyDress.BeanDress();
        item1.name=type;
        item1.icon="";

        BeanMyDress.BeanDress item2=new BeanMyDress.BeanDress();
        item2.name=type+"1";
        item2.icon="";

        BeanMyDress.BeanDress item3=new BeanMyDress.BeanDress();
        item3.name=type+"2";
        item3.icon="";

        BeanMyDress.BeanDress item4=new BeanMyDress.BeanDress();
        item4.name=type+"3";
        item4.icon="";

        BeanMyDress.BeanDress item5=new BeanMyDress.BeanDress();
        item5.name=type+"4";
        item5.icon="";

        // Insertion order fixes list order, so the unsuffixed name always comes first.
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);

        return items;
    }

    public static BeanMyDress getMyDress(){
        BeanMyDress beanMyDress=new BeanMyDress();
        // data must exist before dress_list can be assigned on it.
        beanMyDress.data=new BeanMyDress.BeanData();

        beanMyDress.data.dress_list=getDressData();
        return beanMyDress;
    }

    public static List<BeanMyDress.BeanDressList> getDressData() {
        List<BeanMyDress.BeanDressList> data=new ArrayList<>();

        BeanMyDress.BeanDressList head=new BeanMyDress.BeanDressList();
        head.type="head";
        head.enable_icon="";
        head.disable_icon="";
        // Each category passes its own type, so its items are named after that category.
        head.dresses=getDressItemSingleList(head.type);

        BeanMyDress.BeanDressList face=new BeanMyDress.BeanDressList();
        face.type="face";
        face.enable_icon="";
        face.disable_icon="";
        face.dresses=getDressItemSingleList(face.type);

        BeanMyDress.BeanDressList neck=new BeanMyDress.BeanDressList();
        neck.type="neck";
        neck.enable_icon="";
        neck.disable_icon="";
        neck.dresses=getDressItemSingleList(neck.type);

        BeanMyDress.BeanDressList body=new BeanMyDress.BeanDressList();
        body.type="body";
        body.enable_icon="";
        body.disable_icon="";
        body.dresses=getDressItemSingleList(body.type);

        BeanMyDress.BeanDressList shoe=new BeanMyDress.BeanDressList();
        shoe.type="shoe";
        shoe.enable_icon="";
        shoe.disable_icon="";
        shoe.dresses=getDressItemSingleList(shoe.type);

        data.add(head);
        data.add(face);
        data.add(neck);
        data.add(body);
        data.add(shoe);

        return data;
    }
}
