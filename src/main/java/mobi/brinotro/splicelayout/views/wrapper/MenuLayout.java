/*
 * Edit menu inflated from a layout resource. It has five buttons, for filter, change, delete, zoom
 * in and zoom out, and each button calls one MenuCallBack method. Every constructor calls
 * initViews, which inflates into this view, finds the buttons by id and makes this view their
 * click listener. onClick matches the clicked view to a button by reference.
 */
package mobi.brinotro.splicelayout.views.wrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bellaza.lib.in.tagimagelayout.R;

public class MenuLayout extends RelativeLayout implements View.OnClickListener{

    private Context context;

    private View filterButton;
    private View changeButton;
    private View delButton;
    private View zoomInButton;
    private View zoomOutButton;

    private MenuCallBack callBack;

    public MenuLayout(Context context) {
        super(context);
        this.context = context;
        initViews();

    }

    public MenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();

    }

    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();

    }
    private void initViews(){
        // With attachToRoot set to true, the inflated children are added directly under this
        // RelativeLayout, which lets findViewById find them. If an id is missing, the following
        // setOnClickListener call throws NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.tagimagelayout_story_pic_edit_menu_layout,this,true);

        filterButton = findViewById(R.id.btn_filter);
        filterButton.setOnClickListener(this);

        changeButton = findViewById(R.id.btn_change);
        changeButton.setOnClickListener(this);
        delButton = findViewById(R.id.btn_del);
        delButton.setOnClickListener(this);
        zoomInButton = findViewById(R.id.btn_zoom_in);
        zoomInButton.setOnClickListener(this);
        zoomOutButton = findViewById(R.id.zoom_out);
        zoomOutButton.setOnClickListener(this);
    }

    public void setCallBack(MenuCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        if(v == filterButton){
             callBack.clickFilter();

        }

        if(v == changeButton){
            callBack.clickChange();

        }

        if(v == delButton){
            callBack.clickDel();

        }

        if(v == zoomInButton){
            callBack.clickZoomIn();

        }

        if(v == zoomOutButton){
            callBack.clickZoomOut();

        }

    }
    /**
     * Has one method for each button, and each method is called once per click.
     */
    public interface MenuCallBack {
        void clickFilter();
        void clickChange();
        void clickDel();
        void clickZoomIn();
        void clickZoomOut();
    }
}
