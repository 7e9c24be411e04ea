/*
 * Builds one lazily created Retrofit client with Gson conversion, whose base URL takes its host
 * from a system property, and exposes the order API through a Retrofit-generated OrderService
 * proxy. The two JSON POST endpoints return Call<BaseBean> objects for callers to run themselves.
 * The avatar upload sends four text parts plus an image part. An instance holds an IOrderPresenter
 * and runs the upload asynchronously, reporting failure or handing the parsed BaseBean to that
 * presenter from the callback.
 */
package com.brilenia.aizheliwxsp.utils;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.Retrofit.Builder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Part;

import android.util.Log;

import com.brilenia.aizheliwxsp.model.BaseBean;
import com.brilenia.aizheliwxsp.presenter.IOrderPresenter;

import okhttp3.RequestBody;

public class RetrofitUtils {


    static Retrofit mRetrofit;
    /**
     * The host comes from the system property wxsp.order.host, with a fixed default address. The
     * trailing slash matters because Retrofit requires a base URL ending in '/' and resolves the
     * relative endpoint paths against it.
     */
    static final String ENDPOINT = "http://" + System.getProperty("wxsp.order.host", "203.0.113.46") + "/";
    IOrderPresenter mIOrderPresenter;

    //构造方法   传进来IOrderPresenter这个数据
    public RetrofitUtils(IOrderPresenter iOrderPresenter) {
        mIOrderPresenter = iOrderPresenter;

    }

    //返回一个retrofit里用orderService这个泛型   把网络请求放到这里面  接口式的编程  网络请求流程（接口里）
    public static OrderService getOrderService() {

        return retrofit().create(OrderService.class);
    }

    /*单例设计模式  固定代码让下次请求就不用在创建一遍 不用在创建一遍*/
    public static Retrofit retrofit(){
        // The client is created on first use and then reused, so each getOrderService call makes a
        // new proxy over the same client.
        if (mRetrofit==null){
            //build表现是retrofit  retrofit是用build来设计的  建造的
            mRetrofit = new Builder()
                    .baseUrl(ENDPOINT)//基地址
                    .addConverterFactory(GsonConverterFactory.create())//gson  数据解析
                    .build();
        }

        return  mRetrofit;
    }

    //接口  就是去做网络请求able  去请求谁   请求接口
    public interface OrderService { //接口里面只能定义静态常量和抽象方法
        @POST("wap/wxpay/valid_order")
        @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
        Call<BaseBean> getPaySuccess(@retrofit2.http.Body RequestBody body); //body 请求体

        @POST("wap/wxpay/get_order_info")
        @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
        Call<BaseBean> getOrder(@retrofit2.http.Body RequestBody body);//不能写任何实现

//        <BaseBean> 泛型   “Call”是“retrofit”网络请求的载体  回调结果（网络请求了，json）用BaseBean去接受解析

        //先字符串再文件
       //上传头像  字符串，文件   需要加一个注解“retrofit2.http.Multipart”(必须)
        @retrofit2.http.Multipart
        @POST("interface/upload/upload_head_portrait")
        Call<BaseBean> getUploadPortait(
                @Part("post_time") RequestBody post_time,
                @Part("type") RequestBody  type,
                @Part("user_id") RequestBody user_id,
                @Part("sign") RequestBody  sign,
                @Part("user_head_portrait\"; filename=\"portrait.jpg")//服务器要求的文件头   重点
                 RequestBody  user_head_portrait//文件是自己指定的
                );
    }

    //上传头像
    public void getUploadPortait( RequestBody post_time,
                                  RequestBody  type,
                                  RequestBody user_id,
                                  RequestBody  sign,
                                  RequestBody  user_head_portrait//文件是自己指定的
                         ){
        //字符串与文件  都是请求参数              传递

        Log.i("xxxxx ","getUploadPortait  已经执行");
        // The interface's part name embeds quotes, so the part's Content-Disposition header reads
        // name="user_head_portrait"; filename="portrait.jpg". The server then sees the last part
        // as a file, while the other four parts stay plain form fields.
        getOrderService()
                .getUploadPortait(post_time,type,user_id,sign,user_head_portrait)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {

                        // This runs on a network or conversion failure. The presenter gets no
                        // error detail; only the log gets the message.
                        mIOrderPresenter.loadUploadPortraitFailure();

                        Log.i("xxxxx ","getUploadPortait  onFailure失败------"+t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<BaseBean> call, retrofit2.Response<BaseBean> response) {
                        // This runs for any HTTP response, error statuses included. For non-2xx
                        // codes Retrofit's body() is null, so the presenter then receives null.
                        mIOrderPresenter.loadUploadPortraitSuccess(response.body());
                        Log.i("xxxxx ","getUploadPortait  onResponse获取数据成功");

                    }
                });
    }







}
