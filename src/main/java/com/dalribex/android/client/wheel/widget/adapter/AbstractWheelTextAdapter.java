package com.dalribex.android.client.wheel.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalribex.android.client.ui.BaseActivity;
import com.dalribex.android.client.ui.FindDoctorZiXunActivity;
import com.dalribex.android.client.ui.FindDoctorZiXunSureActivity;
import com.dalribex.android.client.ui.FindDrugsActivity;
import com.dalribex.android.client.ui.MainActivity;
import com.dalribex.android.client.ui.MainView;
import com.dalribex.android.client.util.MonthWheelData;

import java.util.ArrayList;

/**
 * An abstract wheel adapter class that works with TextView-based
 * items. This adapter can be used for most simple one-line TextView items.
 * It assumes that wheel item must be presented as some text string.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

    /** Text view resource. Used as a default view for adapter. */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    
    /** No resource constant. */
    protected static final int NO_RESOURCE = 0;
    
    /** Default text color */
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    
    /** Default text size */
    public static final int DEFAULT_TEXT_SIZE = 18;
    
    // Text settings
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;
    
    public ArrayList<View> getProvinceListView() {
        return provinceListView;
    }

    public ArrayList<View> getCityListView() {
        return cityListView;
    }

    // Current context
    protected Context context;
    // Layout inflater
    protected LayoutInflater inflater;
    
    // Items resources
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int emptyItemResourceId;

    /**
     * These lists hold TextViews collected while items are bound. This class only adds to them,
     * and callers reach the same lists through the getters.
     */
    private ArrayList<View> provinceListView = new ArrayList<View>();
    private ArrayList<View> cityListView = new ArrayList<View>();
    private ArrayList<View> dayListView = new ArrayList<View>();
    private ArrayList<View> timeListView = new ArrayList<View>();
    private ArrayList<View> monthListView = new ArrayList<View>();
    private ArrayList<View> addressListView = new ArrayList<View>();
    private ArrayList<View> professionListView = new ArrayList<View>();
    private ArrayList<View> professionSureListView = new ArrayList<View>();
    private ArrayList<View> regionListView = new ArrayList<View>();

    /**
     * Constructor
     * @param context the current context
     */
    protected AbstractWheelTextAdapter(Context context) {
        // By default each item is a bare TextView with no separate text id.
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }
    
    /**
     * Constructor
     * @param context the current context
     * @param itemResource the resource ID for a layout file containing a TextView to use when instantiating items views
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, NO_RESOURCE);
    }
    
    /**
     * Constructor
     * @param context the current context
     * @param itemResource the resource ID for a layout file containing a TextView to use when instantiating items views
     * @param itemTextResource the resource ID for a text view in the item layout
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        itemResourceId = itemResource;
        itemTextResourceId = itemTextResource;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public ArrayList<View> getProfessionSureListView() {
        return professionSureListView;
    }

    public ArrayList<View> getProfessionListView() {
        return professionListView;
    }

    public ArrayList<View> getRegionListView() {
        return regionListView;
    }

    public ArrayList<View> getAddressListView() {
        return addressListView;
    }

    public ArrayList<View> getTimeListView() {
        return timeListView;
    }

    public ArrayList<View> getDayListView() {
        return dayListView;
    }

    public ArrayList<View> getMonthListView() {
        return monthListView;
    }

    /**
     * Gets text color
     * @return the text color
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * Sets text color
     * @param textColor the text color to set
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
    
    /**
     * Gets text size
     * @return the text size
     */
    public int getTextSize() {
        return textSize;
    }

    /**
     * Sets text size
     * @param textSize the text size to set
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
    
    /**
     * Gets resource Id for items views
     * @return the item resource Id
     */
    public int getItemResource() {
        return itemResourceId;
    }

    /**
     * Sets resource Id for items views
     * @param itemResourceId the resource Id to set
     */
    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    /**
     * Gets resource Id for text view in item layout
     * @return the item text resource Id
     */
    public int getItemTextResource() {
        return itemTextResourceId;
    }

    /**
     * Sets resource Id for text view in item layout
     * @param itemTextResourceId the item text resource Id to set
     */
    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }
    
    /**
     * Gets resource Id for empty items views
     * @return the empty item resource Id
     */
    public int getEmptyItemResource() {
        return emptyItemResourceId;
    }
    
    /**
     * Sets resource Id for empty items views
     * @param emptyItemResourceId the empty item resource Id to set
     */
    public void setEmptyItemResource(int emptyItemResourceId) {
        this.emptyItemResourceId = emptyItemResourceId;
    }
    /**
     * Out-of-range indexes return null. convertView is reused when given; otherwise a view is
     * built from itemResourceId.
     */
    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                convertView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                // Null text is shown as empty, which also keeps the later trim() and equals()
                // calls working.
                if (text == null) {
                    text = "";
                }
                textView.setText(text);
                
                // Only the default plain TextView is styled here; inflated layouts keep their own
                // style.
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                }
                
                // An item at any of the selected indices is highlighted; one check does not undo
                // another. The region wheel lives on the home screen, and only there does the
                // selected region decide.
                //医院列表。
                if (index == BaseActivity.selectHosIndex) {
                    textView.setTextColor(0xFF12BC2E);
               //科室列表。
                } else if (index == BaseActivity.selectDeparIndex) {
                    textView.setTextColor(0xFF12BC2E);
              //日期列表。
                } else if (index == BaseActivity.selectDayIndex) {
                    textView.setTextColor(0xFF12BC2E);
              //时间列表。
                } else if (index == BaseActivity.selectTimeIndex) {
                    textView.setTextColor(0xFF12BC2E);
                } else {
                    textView.setTextColor(DEFAULT_TEXT_COLOR);
                }
                //地区列表。
                if (BaseActivity.mActivity instanceof MainActivity) {
                if (index == MainView.selectAddressIndex) {
                    textView.setTextColor(0xFF12BC2E);
                } else {
                    textView.setTextColor(DEFAULT_TEXT_COLOR);
                }
                }
                // Views are matched by trimmed text, not by index. The contains() check keeps a
                // recycled view from being added twice.
                if(MainView.address != null && BaseActivity.mActivity instanceof MainActivity){
                for (int i = 0; i < MainView.address.length; i++) {
                    if (text.toString().trim().equals(MainView.address[i])) {
                        //添加地区列表中的组件。
                        if (!regionListView.contains(textView)) {
                            regionListView.add(textView);
                        }
                    }
                }
                }
                //--获取地区列表。
                if (BaseActivity.mActivity instanceof FindDrugsActivity) {
                    for (int i = 0; i < BaseActivity.address.length; i++) {
                        if (text.toString().trim().equals(BaseActivity.address[i])) {
                            //添加地区列表中的组件。
                            if (!addressListView.contains(textView)) {
                                addressListView.add(textView);
                            }
                        }
                    }
                }else if(BaseActivity.mActivity instanceof FindDoctorZiXunSureActivity){
                    for (int i = 0; i < BaseActivity.address.length; i++) {
                        if (text.toString().trim().equals(BaseActivity.address[i])) {
                            //添加专业列表中的组件。
                            if (!professionSureListView.contains(textView)) {
                                professionSureListView.add(textView);
                            }
                        }
                    }
                } else if(BaseActivity.mActivity instanceof FindDoctorZiXunActivity){
                    for (int i = 0; i < BaseActivity.address.length; i++) {
                        if (text.toString().trim().equals(BaseActivity.address[i])) {
                            //添加专业列表中的组件。
                            if (!professionListView.contains(textView)) {
                                professionListView.add(textView);
                            }
                        }
                    }
                    
                    //医院、科室。
                    loadData(text, textView);
                }else{
                        loadData(text, textView);
                }
            }
            return convertView;
        }
        return null;
    }

    /**
     * isMonth picks between the hospital and department lists and the month, day and time lists. A
     * view whose text matches entries in several arrays joins several lists.
     */
    public void loadData(CharSequence text, TextView textView) {
        if (!BaseActivity.isMonth) {
            //医院列表。
            if(BaseActivity.hospitalWheelData != null && BaseActivity.hospitalWheelData.mHospitalDatas != null){
                for (int i = 0; i < BaseActivity.hospitalWheelData.mHospitalDatas.length; i++) {
                    if (text.toString().trim().equals(BaseActivity.hospitalWheelData.mHospitalDatas[i])) {
                        if (!provinceListView.contains(textView)) {
                            provinceListView.add(textView);
                        }
                    }
                }
            }
            
            //科室列表。
            if(BaseActivity.departs != null){
                for (int i = 0; i < BaseActivity.departs.length; i++) {
                    if (text.toString().trim().equals(BaseActivity.departs[i])) {
                        if (!cityListView.contains(textView)) {
                            
                            cityListView.add(textView);
                        }
                    }
                }
            }
        } else {
           //月份列表。
            if(MonthWheelData.getInstance().mMonthDatas != null){
                for (int i = 0; i < MonthWheelData.getInstance().mMonthDatas.length; i++) {
                    if (text.toString().trim().equals(MonthWheelData.getInstance().mMonthDatas[i])) {
                        if (!monthListView.contains(textView)) {
                            monthListView.add(textView);
                        }
                    }
                }
                
                //天数列表。
                if(BaseActivity.days != null){
                    for (int i = 0; i < BaseActivity.days.length; i++) {
                        if (text.toString().trim().equals(BaseActivity.days[i])) {
                            if (!dayListView.contains(textView)) {
                                
                                dayListView.add(textView);
                            }
                        }
                    }
                }
            
                //时间列表。
                if(BaseActivity.times != null){
                    for (int i = 0; i < BaseActivity.times.length; i++) {
                        if (text.toString().trim().equals(BaseActivity.times[i])) {
                            if (!timeListView.contains(textView)) {
                                
                                timeListView.add(textView);
                            }
                        }
                    }
                }
                
            }else{
             //日期列表。
                if(BaseActivity.dateWheelData != null && BaseActivity.dateWheelData.mDayDatas !=null){
                    for (int i = 0; i < BaseActivity.dateWheelData.mDayDatas.length; i++) {
                        if (text.toString().trim().equals(BaseActivity.dateWheelData.mDayDatas[i])) {
                            if (!dayListView.contains(textView)) {
                                dayListView.add(textView);
                            }
                        }
                    }
                }
                
                //时间列表。
                if(BaseActivity.times != null){
                    for (int i = 0; i < BaseActivity.times.length; i++) {
                        if (text.toString().trim().equals(BaseActivity.times[i])) {
                            if (!timeListView.contains(textView)) {
                                timeListView.add(textView);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView(emptyItemResourceId, parent);
        }
        // Empty items are styled only when the default resource is used and the view really is a
        // TextView.
        if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView) {
            configureTextView((TextView)convertView);
        }
        
        return convertView;
    }
    
    /**
     * Configures text view. Is called for the TEXT_VIEW_ITEM_RESOURCE views.
     * @param view the text view to be configured
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        // The int size is passed to setTextSize(float), which reads it as scaled pixels (sp).
        view.setTextSize(textSize);
        // Padding of 10 px top and bottom.
        view.setPadding(0, 10, 0, 10);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // Text is kept to one line and cut with an ellipsis at the end.
        view.setLines(1);
    }
    
    /**
     * Loads a text view from view
     * @param view the text view or layout containing it
     * @param textResource the text resource Id in layout
     * @return the loaded text view
     */
    private TextView getTextView(View view, int textResource) {
        // With NO_RESOURCE, the item view itself must be the TextView; otherwise null is returned
        // and getItem() leaves the text unset. A view of another type under textResource causes a
        // ClassCastException, which is rethrown as IllegalStateException.
        TextView text = null;
        try {
            if (textResource == NO_RESOURCE && view instanceof TextView) {
                text = (TextView) view;
            } else if (textResource != NO_RESOURCE) {
                text = (TextView) view.findViewById(textResource);
            }
        } catch (ClassCastException e) {
            Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
        
        return text;
    }
    
    /**
     * Loads view from resources
     * @param resource the resource Id
     * @return the loaded view or null if resource is not set
     */
    private View getView(int resource, ViewGroup parent) {
        // NO_RESOURCE (0) yields no view, so getItem() then returns null as well.
        // TEXT_VIEW_ITEM_RESOURCE (-1) builds a plain TextView.
        switch (resource) {
        case NO_RESOURCE:
            return null;
        case TEXT_VIEW_ITEM_RESOURCE:
            return new TextView(context);
        default:
            // The view is inflated without being attached, because the wheel adds it itself.
            return inflater.inflate(resource, parent, false);
        }
    }
    
    /**
     * Returns text for specified item
     * @param index the item index
     * @return the text of specified items
     */
    protected abstract CharSequence getItemText(int index);
}
