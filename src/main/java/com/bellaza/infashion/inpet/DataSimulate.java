package com.bellaza.infashion.inpet;

import com.bellaza.infashion.inpet.bean.BeanMyDress;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds fixed in-memory dress data with empty icon strings.
 */
public class DataSimulate {
    /**
     * Always five items named after the type plus a suffix, e.g. "head", "head1", "head2",
     * "head3", "head4".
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

        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);

        return items;
    }

    public static BeanMyDress getMyDress(){
        BeanMyDress beanMyDress=new BeanMyDress();
        beanMyDress.data=new ArrayList<>();

        beanMyDress.data=getDressData();
        return beanMyDress;
    }

    /**
     * Five categories in a fixed order: head, face, neck, body, shoe. Each one holds its own
     * five-item list.
     */
    public static List<BeanMyDress.BeanData> getDressData() {
        List<BeanMyDress.BeanData> data=new ArrayList<>();

        BeanMyDress.BeanData head=new BeanMyDress.BeanData();
        head.type="head";
        head.enable_icon="";
        head.disable_icon="";
        head.dresses=getDressItemSingleList(head.type);

        BeanMyDress.BeanData face=new BeanMyDress.BeanData();
        face.type="face";
        face.enable_icon="";
        face.disable_icon="";
        face.dresses=getDressItemSingleList(face.type);

        BeanMyDress.BeanData neck=new BeanMyDress.BeanData();
        neck.type="neck";
        neck.enable_icon="";
        neck.disable_icon="";
        neck.dresses=getDressItemSingleList(neck.type);

        BeanMyDress.BeanData body=new BeanMyDress.BeanData();
        body.type="body";
        body.enable_icon="";
        body.disable_icon="";
        body.dresses=getDressItemSingleList(body.type);

        BeanMyDress.BeanData shoe=new BeanMyDress.BeanData();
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
