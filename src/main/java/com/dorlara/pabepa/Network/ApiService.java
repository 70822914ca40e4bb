/*
 * Retrofit declaration of the app's server calls: each method POSTs a Gson JsonObject as the
 * request body to its endpoint and returns an RxJava Single that emits the parsed response or an
 * error. Paths start with "/", so Retrofit resolves them against the host of the base URL, not its
 * path. Callers build the bodies, and DownloadService, for one, waits on setting and viewMsg with
 * blockingGet and reads getState. Several endpoints are shared: add and edit each have a JSON and
 * a multipart form, and rabia_set.ashx is mapped twice with different response types.
 */
package com.dorlara.pabepa.Network;

import com.dorlara.pabepa.Datamodel.AppAddress;
import com.dorlara.pabepa.Datamodel.AppCategory;
import com.dorlara.pabepa.Datamodel.AppDetailAddress;
import com.dorlara.pabepa.Datamodel.AppInbox;
import com.dorlara.pabepa.Datamodel.AppLogin;
import com.dorlara.pabepa.Datamodel.AppMarkAddress;
import com.dorlara.pabepa.Datamodel.AppSearch;
import com.dorlara.pabepa.Datamodel.AppShareAddress;
import com.dorlara.pabepa.Datamodel.AppUser;
import com.dorlara.pabepa.Datamodel.AppUserPoint2;
import com.dorlara.pabepa.Datamodel.AppUserPoint3;
import com.dorlara.pabepa.Datamodel.Response;
import com.dorlara.pabepa.Datamodel.Response2;
import com.dorlara.pabepa.Datamodel.Setting;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {
    /**
     * Nothing is sent until the Single is subscribed to or blocked on, and each subscription sends
     * the request again.
     */
    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_sgn.ashx")
    Single<AppUser> signUp(@Body JsonObject body);

    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_login.ashx")
    Single<AppLogin> login(@Body JsonObject body);

    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_ctg.ashx")
    Single<AppCategory> getCategory(@Body JsonObject body);

    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_srch.ashx")
    Single<AppSearch> getSearchAddress(@Body JsonObject body);

    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_adr_shw.ashx")
    Single<AppAddress> getAddressList(@Body JsonObject body);

    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_adr_dtl.ashx")
    Single<AppDetailAddress> detailAddress(@Body JsonObject body);

    //get Address Mark on Map
    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_adr_mrk.ashx")
    Single<AppMarkAddress> getMarkAddressList(@Body JsonObject body);

    //get Share Address on Map
    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_adr_shlst.ashx")
    Single<AppShareAddress> getShareAddressList(
            @Body JsonObject body);

    /**
     * Same endpoint as addNewAddressWithPicture, but this form carries no file.
     */
    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_adr_add.ashx")
    Single<AppAddress> addNewAddress(@Body JsonObject body);

    /**
     * Multipart form: the JSON travels as the part named Json_rabia_adr_add and the file as an
     * unnamed part, so the Part passed in must carry its own name and filename.
     */
    @Multipart
    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_adr_add.ashx")
    Single<AppAddress> addNewAddressWithPicture(@Part("Json_rabia_adr_add") RequestBody json,
                                                @Part MultipartBody.Part file);



    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_adr_ed.ashx")
    Single<Response2> editeAddress(@Body JsonObject body);

    /**
     * Edit answers with Response2 in both its JSON and multipart forms, and here the JSON part is
     * named Json_rabia_adr_ed.
     */
    @Multipart
    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_adr_ed.ashx")
    Single<Response2> editeAddressWithPicture(@Part("Json_rabia_adr_ed") RequestBody json, @Part MultipartBody.Part file);



    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_adr_sh.ashx")
    Single<Response2> getShareAddress(@Body JsonObject body);

    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_adr_shdel.ashx")
    Single<Response2> deleteAddressShared(@Body JsonObject body);



    //============================================================== get nearist
    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_nearist.ashx")
    Single<AppAddress> getNearestPlaces(@Body JsonObject body);

    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_google_sh.ashx")
    Single<Response2> shareGoogleAddress(@Body JsonObject body);

    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_google_mrk_add.ashx")
    Single<Response2> markGoogleAddress(@Body JsonObject body);

    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_invt_frnd.ashx")
    Single<Response2> inviteFriends(@Body JsonObject body);

    /**
     * Shares the AppAddress response type with getAddressList, getNearestPlaces and addNewAddress.
     */
    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_adr_pblc.ashx")
    Single<AppAddress> getPublicAddress(@Body JsonObject body);

    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_adr_mrk_add.ashx")
    Single<Response2> addMarkerdAddress(@Body JsonObject body);

    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_adr_mrk_del.ashx")
    Single<Response2> delMarkerdAddress(@Body JsonObject body);


    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_ver.ashx")
    Single<Response2> checkVersion(@Body JsonObject body);

    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_adr_del.ashx")
    Single<Response2> delAddress(@Body JsonObject body);


    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_mrk_p.ashx")
    Single<AppMarkAddress> markPriority(@Body JsonObject body);

    /**
     * userPoint and topScore parse into different types, AppUserPoint3 and AppUserPoint2.
     */
    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_pnt.ashx")
    Single<AppUserPoint3> userPoint(@Body JsonObject body);

    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_tpscor.ashx")
    Single<AppUserPoint2> topScore(@Body JsonObject body);


    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_prf_ed.ashx")
    Single<Response2> editeProfile(@Body JsonObject body);

    //get inbox message
    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_ibx.ashx")
    Single<AppInbox> rabiaMsg(@Body JsonObject body);

    /**
     * usersetting and setting hit the same endpoint, and the one called decides whether the reply
     * parses as Setting or as Response, whose getState DownloadService reads.
     */
    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_set.ashx")
    Single<Setting> usersetting(@Body JsonObject body);

    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_set.ashx")
    Single<Response> setting(
            @Body JsonObject body);

    /**
     * DownloadService calls this on its worker thread with blockingGet and maps a RuntimeException
     * to state -5.
     */
    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_viewed.ashx")
    Single<Response> viewMsg(
            @Body JsonObject body);

    /**
     * Parses into AppLogin, the same type login returns.
     */
    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_snd_msg.ashx")
    Single<AppLogin> sendMsg(
            @Body JsonObject body);

    /**
     * Answers with the plain Response2 shape used by most write calls.
     */
    @POST("/engine/modules/dorlara.Rabia/Services/v2/rabia_resnd.ashx")
    Single<Response2> resendActiveCode(
            @Body JsonObject body);
}
