package com.brilenia.aizheliwxsp.utils;

import a.a.a.a_2;
import a.az;
import a.bb;
import a.h;
import a.k;
import a.b.j;
import a.b.n;
import a.b.p;

import android.util.Log;

import com.brilenia.aizheliwxsp.model.BaseBean;
import com.brilenia.aizheliwxsp.presenter.IOrderPresenter;

import okhttp3.ay;

public class RetrofitUtils {


    static az mRetrofit;
    static final String ENDPOINT = "http://203.0.113.46/";
    IOrderPresenter mIOrderPresenter;

    //构造方法   传进来IOrderPresenter这个数据
    public RetrofitUtils(IOrderPresenter iOrderPresenter) {
        mIOrderPresenter = iOrderPresenter;

    }

    //返回一个retrofit里用orderService这个泛型   把网络请求放到这里面  接口式的编程  网络请求流程（接口里）
    public static OrderService getOrderService() {

        return retrofit().a(OrderService.class);
    }

    /*单例设计模式  固定代码让下次请求就不用在创建一遍 不用在创建一遍*/
    public static az retrofit(){
        if (mRetrofit==null){
            //build表现是retrofit  retrofit是用build来设计的  建造的
            mRetrofit = new bb()
                    .a(ENDPOINT)//基地址
                    .a(a_2.a())//gson  数据解析
                    .a();
        }

        return  mRetrofit;
    }

    //接口  就是去做网络请求able  去请求谁   请求接口
    public interface OrderService { //接口里面只能定义静态常量和抽象方法
        @n(a = "wap/wxpay/valid_order")
        @j(a = {"Content-Type: application/json","Accept: application/json"})//需要添加头
        h<BaseBean> getPaySuccess(@a.b.a_2 ay body); //body 请求体

        @n(a = "wap/wxpay/get_order_info")
        @j(a = {"Content-Type: application/json","Accept: application/json"})//需要添加头
        h<BaseBean> getOrder(@a.b.a_2 ay body);//不能写任何实现

//        <BaseBean> 泛型   “Call”是“retrofit”网络请求的载体  回调结果（网络请求了，json）用BaseBean去接受解析

        //先字符串再文件
       //上传头像  字符串，文件   需要加一个注解“a.b.k”(必须)
        @a.b.k
        @n(a = "interface/upload/upload_head_portrait")
        h<BaseBean> getUploadPortait(
                @p(a = "post_time") ay post_time,
                @p(a = "type") ay  type,
                @p(a = "user_id") ay user_id,
                @p(a = "sign") ay  sign,
                @p(a = "user_head_portrait\"; filename=\"portrait.jpg")//服务器要求的文件头   重点
                 ay  user_head_portrait//文件是自己指定的
                );
    }

    //上传头像
    public void getUploadPortait( ay post_time,
                                  ay  type,
                                  ay user_id,
                                  ay  sign,
                                  ay  user_head_portrait//文件是自己指定的
                         ){
        //字符串与文件  都是请求参数              传递

        Log.i("xxxxx ","getUploadPortait  已经执行");
        getOrderService()
                .getUploadPortait(post_time,type,user_id,sign,user_head_portrait)
                .a(new k<BaseBean>() {
                    @Override
                    public void onFailure(h<BaseBean> call, Throwable t) {

                        mIOrderPresenter.loadUploadPortraitFailure();

                        Log.i("xxxxx ","getUploadPortait  onFailure失败------"+t.getMessage());
                    }

                    @Override
                    public void onResponse(h<BaseBean> call, a.ay<BaseBean> response) {
                        mIOrderPresenter.loadUploadPortraitSuccess(response.a());
                        Log.i("xxxxx ","getUploadPortait  onResponse获取数据成功");

                    }
                });
    }







}
