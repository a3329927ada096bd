/*
 * Declares the server calls as a Retrofit interface. Every method posts to the same relative
 * endpoint, app.server, resolved against the base URL that RetrofitClient sets, and sends its
 * string as the query parameter key. The methods differ only in the type that the
 * ResultData-wrapped reply is converted to, so choosing a method decides how the reply is parsed,
 * not which route is called. Through the RxJava call adapter, each returned Observable sends the
 * request when subscribed and sends it again on every further subscription.
 */
package com.talmera.driver.net;

import com.google.gson.JsonObject;
import com.talmera.driver.model.Bill;
import com.talmera.driver.model.DesignatedDriver;
import com.talmera.driver.model.DrivingOrder;
import com.talmera.driver.model.HomeInfo;
import com.talmera.driver.model.LoginInfo;
import com.talmera.driver.model.Message;
import com.talmera.driver.model.Order;
import com.talmera.driver.model.OrderExpense;
import com.talmera.driver.model.OrderInfo;
import com.talmera.driver.model.PayInfo;
import com.talmera.driver.model.RechargeRecord;
import com.talmera.driver.model.TaxiCompany;
import com.talmera.driver.model.UserInfo;
import com.talmera.driver.model.WithdrawalsRecord;
import com.talmera.driver.net.model.CarType;
import com.talmera.driver.net.model.ResultData;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    /**
     * The key travels as a URL-encoded query parameter on a POST. Retrofit leaves the parameter
     * out when the key is null.
     */
    @POST("app.server")
    Observable<ResultData<ArrayList<CarType>>> getCarTypes(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<LoginInfo>> login(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<OrderExpense>> getOrderExpense(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<UserInfo>> getUserInfo(@Query("key") String key);

    /**
     * getRawJsonData and getRawJsonResult declare the identical request and type, as do
     * getDesignatedDrivers and getDesignatedDriverList, so either member of a pair sends the same
     * call.
     */
    @POST("app.server")
    Observable<ResultData<JsonObject>> getRawJsonData(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<ArrayList<RechargeRecord>>> getRechargeRecords(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<ArrayList<WithdrawalsRecord>>> getWithdrawalsRecords(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<ArrayList<Bill>>> getBills(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<HomeInfo>> getHomeInfo(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<PayInfo>> getPayInfo(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<ArrayList<Order>>> getOrders(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<OrderInfo>> getOrderInfo(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<DrivingOrder>> getDrivingOrder(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<ArrayList<DrivingOrder>>> getDrivingOrders(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<ArrayList<DesignatedDriver>>> getDesignatedDrivers(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<ArrayList<DesignatedDriver>>> getDesignatedDriverList(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<ArrayList<Message>>> getMessages(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<ArrayList<TaxiCompany>>> getTaxiCompanies(@Query("key") String key);

    @POST("app.server")
    Observable<ResultData<JsonObject>> getRawJsonResult(@Query("key") String key);

    @Multipart
    @POST("app.server")
    Observable<ResultData<String>> upload(@Query("key") String key, @Part MultipartBody.Part file);

}
