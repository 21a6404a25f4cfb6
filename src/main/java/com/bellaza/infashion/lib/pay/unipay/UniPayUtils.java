/*
 * Connects the app to an optional carrier payment SDK only through reflection, so the app builds
 * and runs whether or not that SDK's classes are present. A payment starts at subscribeByTimes,
 * which reorders its arguments into managerSubscribeByTimes. That method makes a dynamic proxy for
 * the SDK's result listener and passes each PayResult callback to payResult, which maps the status
 * flag onto the OnResponseListener. isUnimSimCard combines isDualSim with the per-slot SIM readers
 * to decide whether a usable card of the matching operator is present. Every method first offers
 * itself to the Robust patch dispatcher, and every reflective failure is logged and turned into a
 * default value instead of an exception.
 */
package com.bellaza.infashion.lib.pay.unipay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.infashion.lib.pay.alipay.OnResponseListener;
import com.bellaza.infashion.lib.util.ChannelUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class UniPayUtils {
    /**
     * Hook field for the Robust patch runtime; each method passes it, with its own numeric id, to
     * PatchProxy so that a loaded patch can take over that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Channel names for which isSupportUniPayChannel answers true; they are compared exactly, case
     * included.
     */
    private static final String CHANNEL_XIAOMI = "xiaomi";
    private static final String CHANNEL_YINGYONGBAO = "yingyongbao";
    private static final String CHANNEL_UNIPAY = "unipay";

    public static final String HOST = "https://app.example/";
    public static final String HOST_QA = "http://qa.app.example/";

    /**
     * Starts an online payment and returns at once; the outcome reaches payResultListener later.
     * The arguments change order on the way: money becomes paramA, telPhone becomes paramB and fee
     * becomes paramC, and managerSubscribeByTimes then hands them to payOnline as telPhone, money,
     * fee.
     */
    public static void subscribeByTimes(Activity activity, String telPhone, String fee, String money, OnResponseListener payResultListener){
        // When a patch covers this method id, the patch runs instead and the body below is
        // skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{activity, telPhone, fee, money, payResultListener}, null, changeQuickRedirect, true, 10745, new Class[]{Activity.class, String.class, String.class, String.class, OnResponseListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, telPhone, fee, money, payResultListener}, null, changeQuickRedirect, true, 10745, new Class[]{Activity.class, String.class, String.class, String.class, OnResponseListener.class}, Void.TYPE);
            return;
        }
        managerSubscribeByTimes(activity, money, telPhone, fee, payResultListener);
    }

    /**
     * Answers whether any checked SIM slot reports state 5 together with the operator type
     * compared below. Without the SDK every helper falls back to its default: isDualSim gives
     * false, slot 0's info is null, its operator type is empty and its state is -1, so the result
     * is false.
     */
    public static boolean isUnimSimCard(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10746, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10746, new Class[]{Context.class}, Boolean.TYPE);
        }
        int num = 1;
        boolean isDualSim = UniPayUtils.isDualSim(context);
        // A dual-SIM device checks slots 0 and 1; otherwise only slot 0 is queried.
        if(isDualSim){
            num = 2;
        }
        String operator = "";
        for (int i = 0; i < num; i++) {
            Object info = UniPayUtils.unicomPay_getSimInfo(context, i);
            operator = UniPayUtils.unicomPay_simInfo_getOperatorType(context, info);
            int simState = UniPayUtils.unicomPay_simInfo_getSimState(context, info);
            // Returns on the first matching slot, so slot 1 is not read when slot 0 already
            // matches.
            if(simState == 5 && TextUtils.equals(operator, "ChinaUnicom")){
                return true;
            }
        }
        return false;
    }


    /**
     * Gets the SDK singleton through its getInstances factory and calls payOnline with (context,
     * paramB, paramA, paramC, listener proxy). The listener interface exists only inside the SDK,
     * so a java.lang.reflect.Proxy is generated for it from the activity's class loader.
     */
    private static void managerSubscribeByTimes(Activity activity,String paramA,String paramB,String paramC,final OnResponseListener payResultListener){
        if (PatchProxy.isSupport(new Object[]{activity, paramA, paramB, paramC, payResultListener}, null, changeQuickRedirect, true, 10747, new Class[]{Activity.class, String.class, String.class, String.class, OnResponseListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, paramA, paramB, paramC, payResultListener}, null, changeQuickRedirect, true, 10747, new Class[]{Activity.class, String.class, String.class, String.class, OnResponseListener.class}, Void.TYPE);
            return;
        }


        try{
            // Both classes come from the activity's class loader; if either is absent, the
            // exception goes to the catch block, no payment starts and no callback reaches the
            // listener.
            Class<?> pdClass = activity.getClassLoader().loadClass("com.unicom.dcLoader.Utils");

            Class<?> payResultListenerInterface = activity.getClassLoader().loadClass("com.unicom.dcLoader.Utils$UnipayPayResultListener");

            Method getInstancesMethod = pdClass.getMethod("getInstances");
            // getInstances is called as a static method, so Method.invoke ignores the class object
            // passed as the receiver.
            Object doObj = getInstancesMethod.invoke(pdClass);

            Method paynMethod = pdClass.getMethod("payOnline", new Class[]{Context.class, String.class, String.class,String.class,payResultListenerInterface});

            paynMethod.invoke(doObj, activity, paramB, paramA, paramC, Proxy.newProxyInstance(activity.getClassLoader(), new Class[]{payResultListenerInterface}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (PatchProxy.isSupport(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 10756, new Class[]{Object.class, Method.class, Object[].class}, Object.class)) {
                        return PatchProxy.accessDispatch(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 10756, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
                    }
                    // Only the PayResult callback is forwarded, with its four arguments cast to
                    // String, Integer, Integer and String; any other method called on the proxy
                    // returns null.
                    if ("PayResult".equals(method.getName())) {
                        UniPayUtils.payResult((String) args[0], (Integer) args[1], ((Integer) args[2]).intValue(), (String) args[3], payResultListener);
                    }
                        return null;
                    }
            }));
        }catch (Exception e){
            // Reflection errors are only logged, and so are exceptions thrown inside payOnline,
            // which Method.invoke wraps; the caller gets no signal either way.
            LogUtil.e("unipay", "应该是缺少联通支付sdk,exception: " + e);
        }
    }

    /**
     * True only for the three channel names above; a null or unknown channel gives false because
     * the constant is the receiver of equals.
     */
    public static boolean isSupportUniPayChannel(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10748, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10748, new Class[]{Context.class}, Boolean.TYPE);
        }        String channelInfo = ChannelUtil.getChannelInfo(context);
        if (CHANNEL_XIAOMI.equals(channelInfo) || CHANNEL_YINGYONGBAO.equals(channelInfo) || CHANNEL_UNIPAY.equals(channelInfo)) {
            return true;
        }
        return false;
    }

    /**
     * Maps the SDK's first status flag onto the listener: 1 calls onSuccessListener, 2 calls
     * onFailListener with the SDK message s1, and 3 calls onUserCancel, each with the same code 3.
     * Any other flag is logged and dropped, and with no listener nothing is logged at all. For
     * example, PayResult(id, 2, 0, msg) ends in onFailListener(3, msg).
     */
    private static void payResult(String orderId,int flag,int flag2,String s1,OnResponseListener payResultListener){
        if (PatchProxy.isSupport(new Object[]{orderId, new Integer(flag), new Integer(flag2), s1, payResultListener}, null, changeQuickRedirect, true, 10749, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class, OnResponseListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderId, new Integer(flag), new Integer(flag2), s1, payResultListener}, null, changeQuickRedirect, true, 10749, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class, OnResponseListener.class}, Void.TYPE);
            return;
        }
        if(payResultListener != null){
            Log.e("unipay","flag:" + flag + ",flag2:" + flag2 + ",s1:" + s1);
            switch(flag){
                case 1:
                    payResultListener.onSuccessListener(3);
                    break;
                case 2:
                    payResultListener.onFailListener(3,s1);
                    break;
                case 3:
                    payResultListener.onUserCancel(3);
                    break;
                default:
                    break;
            }
        }
    }



    ////////////////////////////unicom pay/////////////////////////
    public static boolean isDualSim(Context paramContext) {
        if (PatchProxy.isSupport(new Object[]{paramContext}, null, changeQuickRedirect, true, 10750, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{paramContext}, null, changeQuickRedirect, true, 10750, new Class[]{Context.class}, Boolean.TYPE);
        }
        // Asks the SDK's DualSimPlatform singleton whether the device has two SIM slots. It stays
        // false if the class is missing or the call fails, and also if the result is null or not a
        // Boolean, because the cast then throws into the catch block.
        boolean bool = false;
        try {
            Class<?> pdClass = paramContext.getClassLoader().loadClass("com.unicom.xiaowo.DualSimPlatform");

            Method getInstancesMethod = pdClass.getMethod("getInstance");
            Object doObj = getInstancesMethod.invoke(pdClass);

            Method paynMethod = pdClass.getMethod("isDualSim", Context.class);
            Object invoke = paynMethod.invoke(doObj, paramContext);
            bool = (boolean) invoke;
        } catch (Exception e) {
            LogUtil.e("unipay", "应该是缺少联通支付sdk,exception: " + e);
        }
        return bool;
    }

    /**
     * Returns the SDK's SimInfo object for the slot index, or null on any failure; callers pass
     * this object on to the simInfo readers without looking inside it. The class lookup and the
     * getInstance call are repeated on every call, since nothing is cached.
     */
    private static Object  unicomPay_getSimInfo(Context paramContext, int paramInt) {
        if (PatchProxy.isSupport(new Object[]{paramContext, new Integer(paramInt)}, null, changeQuickRedirect, true, 10751, new Class[]{Context.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{paramContext, new Integer(paramInt)}, null, changeQuickRedirect, true, 10751, new Class[]{Context.class, Integer.TYPE}, Object.class);
        }
        Object null1 = null;
        try {
            Class<?> pdClass = paramContext.getClassLoader().loadClass("com.unicom.xiaowo.DualSimPlatform");

            Method getInstancesMethod = pdClass.getMethod("getInstance");
            Object doObj = getInstancesMethod.invoke(pdClass);

            Method paynMethod = pdClass.getMethod("getSimInfo",new Class[]{Context.class, Integer.TYPE});
            Object invoke = paynMethod.invoke(doObj, paramContext,paramInt);

            return invoke;
        } catch (Exception e) {
            LogUtil.e("unipay", "应该是缺少联通支付sdk,exception: " + e);
        }
        return null1;
    }

    /**
     * Reads getOperatorType from a SimInfo and turns it into text by concatenation, so a null
     * result becomes the string "null" rather than null. A null simInfo or a missing class gives
     * the empty string.
     */
    private static String unicomPay_simInfo_getOperatorType(Context paramContext, Object simInfo) {
        if (PatchProxy.isSupport(new Object[]{paramContext, simInfo}, null, changeQuickRedirect, true, 10752, new Class[]{Context.class, Object.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{paramContext, simInfo}, null, changeQuickRedirect, true, 10752, new Class[]{Context.class, Object.class}, String.class);
        }
        String null1 = "";
        try {
            Class<?> pdClass = paramContext.getClassLoader().loadClass("com.unicom.xiaowo.DualSimPlatform$SimInfo");

            Method getInstancesMethod = pdClass.getMethod("getOperatorType");
            Object doObj = getInstancesMethod.invoke(simInfo);

            return null1 + doObj;
        } catch (Exception e) {
            LogUtil.e("unipay", "应该是缺少联通支付sdk,exception: " + e);
        }
        return null1;
    }

    /**
     * Same pattern as the operator-type reader, applied to getOperatorName.
     */
    private static String unicomPay_simInfo_getOperatorName(Context paramContext, Object simInfo) {
        if (PatchProxy.isSupport(new Object[]{paramContext, simInfo}, null, changeQuickRedirect, true, 10753, new Class[]{Context.class, Object.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{paramContext, simInfo}, null, changeQuickRedirect, true, 10753, new Class[]{Context.class, Object.class}, String.class);
        }
        String null1 = "";
        try {
            Class<?> pdClass = paramContext.getClassLoader().loadClass("com.unicom.xiaowo.DualSimPlatform$SimInfo");

            Method getInstancesMethod = pdClass.getMethod("getOperatorName");
            Object doObj = getInstancesMethod.invoke(simInfo);

            return null1 + doObj;
        } catch (Exception e) {
            LogUtil.e("unipay", "应该是缺少联通支付sdk,exception: " + e);
        }
        return null1;
    }

    /**
     * Same pattern again for getImsi, returning the empty string on failure.
     */
    private static String unicomPay_simInfo_getImsi(Context paramContext, Object simInfo) {
        if (PatchProxy.isSupport(new Object[]{paramContext, simInfo}, null, changeQuickRedirect, true, 10754, new Class[]{Context.class, Object.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{paramContext, simInfo}, null, changeQuickRedirect, true, 10754, new Class[]{Context.class, Object.class}, String.class);
        }
        String null1 = "";
        try {
            Class<?> pdClass = paramContext.getClassLoader().loadClass("com.unicom.xiaowo.DualSimPlatform$SimInfo");

            Method getInstancesMethod = pdClass.getMethod("getImsi");
            Object doObj = getInstancesMethod.invoke(simInfo);

            return null1 + doObj;
        } catch (Exception e) {
            LogUtil.e("unipay", "应该是缺少联通支付sdk,exception: " + e);
        }
        return null1;
    }

    /**
     * Reads getSimState as an int and falls back to -1 on any failure; a null or non-Integer
     * return also reaches the catch block, because the unboxing cast throws.
     */
    private static int unicomPay_simInfo_getSimState(Context paramContext, Object simInfo) {
        if (PatchProxy.isSupport(new Object[]{paramContext, simInfo}, null, changeQuickRedirect, true, 10755, new Class[]{Context.class, Object.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{paramContext, simInfo}, null, changeQuickRedirect, true, 10755, new Class[]{Context.class, Object.class}, Integer.TYPE);
        }        int num = -1;
        try {
            Class<?> pdClass = paramContext.getClassLoader().loadClass("com.unicom.xiaowo.DualSimPlatform$SimInfo");
            Method getInstancesMethod = pdClass.getMethod("getSimState");
            Object invoke = getInstancesMethod.invoke(simInfo);
            num = (int) invoke;
        } catch (Exception e) {
            LogUtil.e("unipay", "应该是缺少联通支付sdk,exception: " + e);
        }
        return num;
    }
}
