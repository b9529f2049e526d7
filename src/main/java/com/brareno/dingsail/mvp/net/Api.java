/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Each method maps one call to
 * a POST path resolved against the Retrofit base URL, and returns an RxJava Observable that emits
 * the decoded Result wrapper. Almost every method sends its arguments as an
 * application/x-www-form-urlencoded body, with the wire name of each value taken from its @Field
 * annotation; two upload calls take a multipart body built by the caller instead. Calls made for a
 * signed-in user carry the session token as a plain form field named token, which the caller
 * supplies on every request. The interface keeps no state of its own.
 */
package com.brareno.dingsail.mvp.net;

import com.brareno.dingsail.mvp.modal.CartOrder;
import com.brareno.dingsail.mvp.modal.ChapterBase;
import com.brareno.dingsail.mvp.modal.ClassType;
import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.mvp.modal.CommentList;
import com.brareno.dingsail.mvp.modal.CommonProblem;
import com.brareno.dingsail.mvp.modal.Coupon;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.ExamResult;
import com.brareno.dingsail.mvp.modal.Group;
import com.brareno.dingsail.mvp.modal.Login;
import com.brareno.dingsail.mvp.modal.News;
import com.brareno.dingsail.mvp.modal.NewsCategory;
import com.brareno.dingsail.mvp.modal.OrderInfo;
import com.brareno.dingsail.mvp.modal.Page;
import com.brareno.dingsail.mvp.modal.Paper;
import com.brareno.dingsail.mvp.modal.PaperScore;
import com.brareno.dingsail.mvp.modal.PayResult;
import com.brareno.dingsail.mvp.modal.Point;
import com.brareno.dingsail.mvp.modal.QuestionHistory;
import com.brareno.dingsail.mvp.modal.Reason;
import com.brareno.dingsail.mvp.modal.Report;
import com.brareno.dingsail.mvp.modal.ReportData;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.ScoreStatistic;
import com.brareno.dingsail.mvp.modal.Search;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.mvp.modal.StudentSearch;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.modal.SystemMessage;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.modal.VerificationCode;
import com.brareno.dingsail.mvp.modal.Version;
import com.brareno.dingsail.patriarch.mvp.model.AnalysisBean;
import com.brareno.dingsail.patriarch.mvp.model.CourseInfo;
import com.brareno.dingsail.patriarch.mvp.model.DistributioInfo;
import com.brareno.dingsail.patriarch.mvp.model.GraphInfo;
import com.brareno.dingsail.patriarch.mvp.model.ImAccount;
import com.brareno.dingsail.patriarch.mvp.model.MonthInfo;
import com.brareno.dingsail.patriarch.mvp.model.NewsSub;
import com.brareno.dingsail.patriarch.mvp.model.NewsSubPage;
import com.brareno.dingsail.patriarch.mvp.model.ScoreBean;
import com.brareno.dingsail.patriarch.mvp.model.ScoreInfo;
import com.brareno.dingsail.patriarch.mvp.model.StudyHome;
import com.brareno.dingsail.patriarch.mvp.model.StudyMedia;
import com.brareno.media.video.VideoModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface Api {

    /**
     * With no parameters, the POST goes out with an empty body, and the Result payload is decoded
     * as VerificationCode.
     */
    @POST("appAfter/captcha")
    Observable<Result<VerificationCode>> getVerificationCode();

    /**
     * userType is a String here but an int in selectUserType and toLogin. Both reach the server as
     * form text, so callers must pass the same digits in either form.
     */
    @FormUrlEncoded
    @POST("appAfter/checkPhoneCode")
    Observable<Result<Object>> checkVerificationCode(@Field("phone") String phone, @Field("userType") String userType, @Field("phoneCode") String phoneCode);

    @FormUrlEncoded
    @POST("appAfter/phoneCode")
    Observable<Result<Object>> sendVerificationCode(@Field("phone") String phone, @Field("userType") String userType);

    /**
     * The Java parameter resetPwd travels under the wire name newPwd; only the annotation value is
     * seen by the server.
     */
    @FormUrlEncoded
    @POST("appAfter/resetPwd")
    Observable<Result<Login>> resetPassword(@Field("phone") String phone, @Field("newPwd") String resetPwd, @Field("userType") String userType, @Field("phoneCode") String phoneCode);

    /**
     * The int userType is written with toString, so 2 is sent as the text "2".
     */
    @FormUrlEncoded
    @POST("appAfter/userType")
    Observable<Result<User>> selectUserType(@Field("token") String userToken, @Field("userType") int userType);

    /**
     * Returns the types as strings, while the codeLogin getUserType call further down returns them
     * as an int array.
     */
    @FormUrlEncoded
    @POST("appAfter/userTypes")
    Observable<Result<List<String>>> userTypes(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("appAfter/user/getInfo")
    Observable<Result<User>> getUserInfo(@Field("token") String userToken);

    @FormUrlEncoded
    @POST("appAfter/user/getSubjects")
    Observable<Result<List<Subject>>> getSubjects(@Field("token") String userToken);

    /**
     * The raw Result type gives callers no typed payload. The same holds for every method declared
     * with a bare Result.
     */
    @FormUrlEncoded
    @POST("appAfter/user/eyeCare")
    Observable<Result> eyeCare(@Field("token") String userToken, @Field("useTime") String useTime, @Field("restTime") String restTime);

    /**
     * rightEye and leftEye send the same two fields to different paths. The differing Java
     * parameter names (userToken and token) do not change the wire name token.
     */
    @FormUrlEncoded
    @POST("appAfter/user/rightEye")
    Observable<Result> rightEye(@Field("token") String userToken, @Field("eye") String eye);

    @FormUrlEncoded
    @POST("appAfter/user/leftEye")
    Observable<Result> leftEye(@Field("token") String token, @Field("eye") String eye);

    @FormUrlEncoded
    @POST("appAfter/user/getProblem")
    Observable<Result<List<CommonProblem>>> getCommonProblem(@Field("token") String userToken);

    /**
     * sysMessageRead, sysMessageDel and sysMessageClear below act on the same message store under
     * the user/sysMessage paths.
     */
    @FormUrlEncoded
    @POST("appAfter/user/sysMessage")
    Observable<Result<ArrayList<SystemMessage>>> sysMessage(@Field("token") String userToken);

    /**
     * The count arrives boxed as an Integer, so unboxing it into an int needs a non-null payload.
     */
    @FormUrlEncoded
    @POST("appAfter/user/sysMessageNoReadCount")
    Observable<Result<Integer>> noReadCount(@Field("token") String token);

    /**
     * sysMessageRead and sysMessageDel differ only in path; each sends a single noticeId as text.
     */
    @FormUrlEncoded
    @POST("appAfter/user/sysMessageRead")
    Observable<Result> sysMessageRead(@Field("token") String token, @Field("noticeId") String noticeId);

    @FormUrlEncoded
    @POST("appAfter/user/sysMessageDel")
    Observable<Result> sysMessageDel(@Field("token") String token, @Field("noticeId") String noticeId);

    @FormUrlEncoded
    @POST("appAfter/user/sysMessageClear")
    Observable<Result> sysMessageClear(@Field("token") String token);

    /**
     * Same return type as getSubjects, but served from the question path instead of the user path.
     */
    @FormUrlEncoded
    @POST("appAfter/question/subjects")
    Observable<Result<List<Subject>>> subjects(@Field("token") String token);

    @FormUrlEncoded
    @POST("appAfter/question/getSearchHistoryUrl")
    Observable<Result<QuestionHistory>> getQuestionHistory(@Field("token") String token);

    @FormUrlEncoded
    @POST("appAfter/question/getImgUrl")
    Observable<Result<String>> getImgUrl(@Field("token") String token, @Field("subjectId") String subjectId, @Field("questionId") String questionId);

    /**
     * The question id is sent under the short wire name queId, as in needAnswer.
     */
    @FormUrlEncoded
    @POST("appAfter/question/getVideos")
    Observable<Result<ArrayList<VideoModel>>> getVideos(@Field("token") String token, @Field("resourceTypeId") String resourceTypeId, @Field("subjectId") String subjectId, @Field("queId") String queId);

    @FormUrlEncoded
    @POST("appAfter/question/plusPlayCount")
    Observable<Result> plusPlayCount(@Field("token") String token, @Field("subjectId") String subjectId, @Field("videoId") String videoId);

    /**
     * The boolean status is sent as the text "true" or "false" through toString.
     */
    @FormUrlEncoded
    @POST("appAfter/question/needAnswer")
    Observable<Result> needAnswer(@Field("token") String token, @Field("subjectId") String subjectId, @Field("status") boolean status, @Field("reasonId") String reasonId, @Field("queId") String queId);

    @POST("appAfter/question/search")
    Observable<Result<Search>> searchQuestion(@Body MultipartBody multipartBody);

    /**
     * The explicit Content-Type header replaces the form body's default media type with one that
     * names UTF-8. attendClassVideoKeyId is sent as resourceVideoId, score as star and content as
     * access. A score of 4, for example, goes out as "4".
     */
    @FormUrlEncoded
    @POST("appAfter/attendClassAccess/add")
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    Observable<Result<Comment>> comment(@Field("token") String token, @Field("attendClassId") String attendClassId, @Field("attendClassType") String attendClassType, @Field("resourceVideoId") String attendClassVideoKeyId, @Field("resourceId") String resourceId, @Field("resourceType") String resourceType, @Field("subjectId") String subjectId, @Field("model") String model, @Field("star") int score, @Field("access") String content);

    /**
     * Sends the same identifying fields as comment, without resourceId, resourceType, star or
     * access.
     */
    @FormUrlEncoded
    @POST("appAfter/attendClassAccess/attendClassAccess")
    Observable<Result<Comment>> getCommentInfo(@Field("token") String token, @Field("attendClassId") String attendClassId, @Field("attendClassType") String attendClassType, @Field("resourceVideoId") String attendClassVideoKeyId, @Field("subjectId") String subjectId, @Field("model") String model);

    @FormUrlEncoded
    @POST("appAfter/attendClassAccess/attendClassAccessAll")
    Observable<Result<List<Comment>>> getAllComment(@Field("token") String token);

    /**
     * Takes the same six fields as getCommentInfo but hits resourceAllAccess, and decodes a
     * CommentList rather than a single Comment.
     */
    @FormUrlEncoded
    @POST("appAfter/attendClassAccess/resourceAllAccess")
    Observable<Result<CommentList>> getAllCommentforRes(@Field("token") String token, @Field("attendClassId") String attendClassId, @Field("attendClassType") String attendClassType, @Field("resourceVideoId") String attendClassVideoKeyId, @Field("subjectId") String subjectId, @Field("model") String model);

    @FormUrlEncoded
    @POST("appAfter/review/attendClass")
    Observable<Result<Course>> attendClass(@Field("token") String token, @Field("attendClassId") String attendClassId);

    /**
     * attendClassId and createAt are longs written as decimal text. videos is one String field, so
     * any list of videos has to be combined into that string by the caller.
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("appAfter/review/share")
    Observable<Result<String>> share(@Field("token") String token, @Field("attendClassId") long attendClassId, @Field("important") String important, @Field("isQuestion") String isQuestion, @Field("name") String name, @Field("subject") String subject, @Field("grade") String grade, @Field("schoolYear") String schoolYear, @Field("teacher") String teacher, @Field("createAt") long createAt, @Field("videos") String videos);

    /**
     * likeCourse and unlikeCourse send identical fields; only the path differs (zam versus
     * zamCancel).
     */
    @FormUrlEncoded
    @POST("appAfter/review/zam")
    Observable<Result> likeCourse(@Field("token") String token, @Field("attendClassType") String attendClassType, @Field("resourceVideoId") String attendClassVideoKeyId, @Field("resourceId") String resourceId, @Field("resourceType") String resourceType, @Field("subjectId") String subjectId, @Field("model") String model, @Field("classId") String classId);

    @FormUrlEncoded
    @POST("appAfter/review/classStatistic")
    Observable<Result<ReportData>> classStatistic(@Field("token") String token, @Field("classId") long classId);

    /**
     * The Java type is sent as checkType and attendClassId as classId; both ints and longs become
     * decimal text.
     */
    @FormUrlEncoded
    @POST("appAfter/review/classDetails")
    Observable<Result<ChapterBase>> getInfo(@Field("token") String token, @Field("checkType") int type, @Field("classId") long attendClassId);

    /**
     * getNewsCategory2 and getNewsCategory build identical requests: same path, same single token
     * field and same return type.
     */
    @FormUrlEncoded
    @POST("appAfter/news/newsClassInfos")
    Observable<Result<List<NewsCategory>>> getNewsCategory2(@Field("token") String token);

    @FormUrlEncoded
    @POST("appAfter/news/newsClassInfos")
    Observable<Result<List<NewsCategory>>> getNewsCategory(@Field("token") String token);

    /**
     * This overload omits event and pageId. Both getNews variants post to newsPage, and Java
     * overloading lets Retrofit parse each as a separate method with its own field set.
     */
    @FormUrlEncoded
    @POST("appAfter/news/newsPage")
    Observable<Result<Page<News>>> getNews(@Field("token") String token, @Field("pageSize") int pageSize, @Field("newsClassId") long type, @Field("newsSubClassId") long subClassId);

    @FormUrlEncoded
    @POST("appAfter/news/newsPage")
    Observable<Result<Page<News>>> getNews(@Field("token") String token, @Field("pageSize") int pageSize, @Field("event") int event, @Field("pageId") long pageId, @Field("newsClassId") long type, @Field("newsSubClassId") long subClassId);

    /**
     * Takes no token. resourceVideoTypeId is sent as resourceVideoType, and the UTF-8 Content-Type
     * header overrides the form default.
     */
    @FormUrlEncoded
    @POST("appAfter/share/getAttendVideoShareUrl")
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    Observable<Result<String>> getAttendVideoShareUrl(@Field("appType") String appType, @Field("attendClassId") String attendClassId, @Field("resourceId") String resourceId, @Field("important") String important, @Field("subjectId") String subjectId, @Field("resourceVideoType") String resourceVideoTypeId, @Field("resourceVideoId") String resourceVideoId);

    /**
     * The path lives under appAfterH5, not appAfter like the rest of the order calls.
     */
    @FormUrlEncoded
    @POST("appAfterH5/order/seckillGoods")
    Observable<Result<ArrayList<SignUp>>> seckillGoods(@Field("token") String token);

    /**
     * pageId is a String here, while getNews and getCourses send it as a long; both reach the
     * server as text.
     */
    @FormUrlEncoded
    @POST("appAfter/order/goodsPage")
    Observable<Result<Page<SignUp>>> goodsPage(@Field("token") String token, @Field("event") int event, @Field("pageId") String pageId, @Field("pageSize") int pageSize, @Field("classTypeId") int classTypeId, @Field("subjectId") int subjectId);

    @FormUrlEncoded
    @POST("appAfter/order/classTypeSubjects")
    Observable<Result<ArrayList<ClassType>>> classTypeSubjects(@Field("token") String token);

    /**
     * addMyCart and editMyCart send the same goodsId and count fields to different paths.
     */
    @FormUrlEncoded
    @POST("appAfter/order/addMyCart")
    Observable<Result> addMyCart(@Field("token") String token, @Field("goodsId") String goodsId, @Field("count") int count);

    @FormUrlEncoded
    @POST("appAfter/order/editMyCart")
    Observable<Result> editMyCart(@Field("token") String token, @Field("goodsId") String goodsId, @Field("count") int count);

    /**
     * ids is one String, so Retrofit sends it once exactly as given. Any list of ids is joined by
     * the caller.
     */
    @FormUrlEncoded
    @POST("appAfter/order/delMyCart")
    Observable<Result> delMyCart(@Field("token") String token, @Field("ids") String ids);

    /**
     * Shares its Java name with the overload below, but posts to pay/placeOrder and decodes a
     * PayResult. The argument count chooses which endpoint is hit.
     */
    @FormUrlEncoded
    @POST("appAfter/pay/placeOrder")
    Observable<Result<PayResult>> placeOrder(@Field("token") String token);

    /**
     * Posts to order/placeOrder and decodes an OrderInfo. goodsId is sent as goodsBuy, and the int
     * mycart becomes decimal text.
     */
    @FormUrlEncoded
    @POST("appAfter/order/placeOrder")
    Observable<Result<OrderInfo>> placeOrder(@Field("token") String token, @Field("goodsBuy") String goodsId, @Field("couponIds") String couponIds, @Field("mycart") int mycart);

    @FormUrlEncoded
    @POST("appAfter/order/myCart")
    Observable<Result<ArrayList<CartOrder>>> myCart(@Field("token") String token);

    /**
     * The Java parameter OrderId is sent under the wire name id.
     */
    @FormUrlEncoded
    @POST("appAfter/order/payRollBack")
    Observable<Result> payRollBack(@Field("token") String token, @Field("id") String OrderId);

    /**
     * orderState is an int filter written as decimal text. orderStat below takes only the token
     * and returns an untyped Result.
     */
    @FormUrlEncoded
    @POST("appAfter/order/orderInfos")
    Observable<Result<ArrayList<OrderInfo>>> orderInfos(@Field("token") String token, @Field("orderState") int orderState);

    @FormUrlEncoded
    @POST("appAfter/order/orderStat")
    Observable<Result> orderStat(@Field("token") String token);

    @FormUrlEncoded
    @POST("appAfter/order/delOrderInfo")
    Observable<Result> delOrderInfo(@Field("token") String token, @Field("ids") String ids);

    @FormUrlEncoded
    @POST("appAfter/order/getCoupons")
    Observable<Result<ArrayList<Coupon>>> getCoupons(@Field("token") String token);

    @FormUrlEncoded
    @POST("appAfter/order/getCouponsLogin")
    Observable<Result<ArrayList<Coupon>>> getCouponsLogin(@Field("token") String token);

    /**
     * orderIds travels under the wire name id, as a single String.
     */
    @FormUrlEncoded
    @POST("appAfter/order/reBuy")
    Observable<Result<ArrayList<SignUp>>> reBuy(@Field("token") String token, @Field("id") String orderIds);

    /**
     * event is a String here, while the paging calls send event as an int. ym is passed through as
     * given text.
     */
    @FormUrlEncoded
    @POST("appAfter/study/errorPointStatistic")
    Observable<Result<DistributioInfo>> pointStatistic(@Field("token") String token, @Field("subjectId") String subjectId, @Field("ym") String ym, @Field("event") String event);

    @FormUrlEncoded
    @POST("appAfter/study/classByMonth")
    Observable<Result<MonthInfo>> classByMonth(@Field("token") String token, @Field("subjectId") String subjectId, @Field("ym") String ym);

    /**
     * classType is an int, while classId stays a String.
     */
    @FormUrlEncoded
    @POST("appAfter/study/classQues")
    Observable<Result<CourseInfo>> classQues(@Field("token") String token, @Field("classType") int classType, @Field("classId") String classId);

    @FormUrlEncoded
    @POST("appAfter/study/scoreByMonth")
    Observable<Result<ArrayList<AnalysisBean>>> scoreByMonth(@Field("token") String token, @Field("subjectId") String subjectId, @Field("ym") String ym);

    @FormUrlEncoded
    @POST("appAfter/study/classInfoByMonth")
    Observable<Result<MonthInfo>> classInfoByMonth(@Field("token") String token, @Field("subjectId") String subjectId, @Field("ym") String ym);

    @FormUrlEncoded
    @POST("appAfter/study/classAnalysisByMonth")
    Observable<Result<MonthInfo>> classAnalysisByMonth(@Field("token") String token, @Field("subjectId") String subjectId, @Field("ym") String ym);

    @FormUrlEncoded
    @POST("appAfter/study/knowledgeAtlas")
    Observable<Result<GraphInfo>> knowledgeAtlas(@Field("token") String token, @Field("subjectId") String subjectId, @Field("ym") String ym);

    @FormUrlEncoded
    @POST("appAfter/study/testCountByMonth")
    Observable<Result<ArrayList<AnalysisBean>>> testCountByMonth(@Field("token") String token, @Field("subjectId") String subjectId, @Field("ym") String ym);

    /**
     * categoryId is sent under the wire name videoType.
     */
    @FormUrlEncoded
    @POST("appAfter/study/goodVideoByMonth")
    Observable<Result<MonthInfo>> goodVideoByMonth(@Field("token") String token, @Field("subjectId") String subjectId, @Field("videoType") int categoryId, @Field("ym") String ym);

    /**
     * Pages with a single lastId field rather than the event, pageId and pageSize trio used by the
     * other page calls.
     */
    @FormUrlEncoded
    @POST("appAfter/study/testRecordPage")
    Observable<Result<ScoreInfo>> scoreList(@Field("token") String token, @Field("subjectId") String subjectId, @Field("lastId") String lastId);

    @FormUrlEncoded
    @POST("appAfter/study/getTestRecord")
    Observable<Result<ScoreBean>> getTestRecord(@Field("token") String token, @Field("testRecordId") String testRecordId);

    /**
     * paperClip and paperClipGroup send the same two fields to different paths and decode
     * different types.
     */
    @FormUrlEncoded
    @POST("appAfter/paperClip/paperClip")
    Observable<Result<Paper>> paperClip(@Field("token") String token, @Field("paperClipId") String paperClipId);


    @FormUrlEncoded
    @POST("appAfter/paperClip/paperClipGroup")
    Observable<Result<Group>> paperClipGroup(@Field("token") String token, @Field("paperClipId") String paperClipId);

    /**
     * Takes only the token and decodes a StudyMedia.
     */
    @FormUrlEncoded
    @POST("appAfter/study/getVideoAndImgs")
    Observable<Result<StudyMedia>> getVideoAndImgs(@Field("token") String token);

    /**
     * Posts outside the appAfter tree and sends no token. kId is sent as paperClipId under the
     * UTF-8 Content-Type header.
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("share/attendVideoShareUrl")
    Observable<Result<String>> shareUrl(@Field("appType") String appType, @Field("attendClassType") String attendClassType, @Field("paperClipId") String kId, @Field("questionId") String questionId, @Field("subjectId") String subjectId, @Field("resourceVideoId") String resourceVideoId);


    /**
     * Returns the result as a bare String payload inside Result.
     */
    @FormUrlEncoded
    @POST("appAfter/study/getTestResultUrl")
    Observable<Result<String>> getTestResultUrl(@Field("token") String token, @Field("testRecordId") String testRecordId);


    @FormUrlEncoded
    @POST("appAfter/study/reportByMonth")
    Observable<Result<Report>> reportByMonth(@Field("token") String token, @Field("subjectId") String subjectId, @Field("ym") String ym);

    /**
     * Overloaded by report(token, subjectId, reportType) further down, which posts to
     * learn/pageQuery and returns a list instead.
     */
    @FormUrlEncoded
    @POST("appAfter/study/report")
    Observable<Result<StudyHome>> report(@Field("token") String token);

    /**
     * Posts under consult with no token, sending two IM account strings.
     */
    @FormUrlEncoded
    @POST("consult/top")
    Observable<Result<Boolean>> top(@Field("imaccount") String imaccount, @Field("topimaccount") String topimaccount);

    /**
     * Sends the phone, password, captchaCode and token as form fields exactly as given, under the
     * UTF-8 Content-Type header.
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("appAfter/toLogin")
    Observable<Result<Login>> login(@Field("phone") String phone, @Field("password") String password, @Field("captchaCode") String captchaCode, @Field("token") String token);

    @FormUrlEncoded
    @POST("appAfter/toLogout")
    Observable<Result<Object>> logout(@Field("token") String token);


    /**
     * Each map entry becomes one form field. Retrofit throws on a null map, a null key or a null
     * value, so unset entries must be left out of the map rather than put as null.
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("appAfter/user/update")
    Observable<Result<Object>> update(@FieldMap Map<String, String> map);


    /**
     * checkVersion and apiversion both decode Version. apiversion also sends loginSource and posts
     * to a different path.
     */
    @FormUrlEncoded
    @POST("appAfter/version/version")
    Observable<Result<Version>> checkVersion(@Field("version") String version);

    @FormUrlEncoded
    @POST("appAfter/version/apiversion")
    Observable<Result<Version>> apiversion(@Field("version") String version, @Field("loginSource") String loginSource);


    /**
     * Looks up the IM account for one subjectId of the signed-in user.
     */
    @FormUrlEncoded
    @POST("appAfter/study/getTeacherIMAccount")
    Observable<Result<ImAccount>> imAccount(@Field("token") String token, @Field("subjectId") String subjectId);


    /**
     * The three codeLogin calls all take the phone. getUserType and toLogin also take code, and
     * toLogin takes an int userType, the same element type getUserType returns.
     */
    @FormUrlEncoded
    @POST("appAfter/codeLogin/getCode")
    Observable<Result<String>> getPhoneCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("appAfter/codeLogin/getUserType")
    Observable<Result<int[]>> getUserType(@Field("phone") String phone, @Field("code") String code);


    @FormUrlEncoded
    @POST("appAfter/codeLogin/toLogin")
    Observable<Result<Login>> toLogin(@Field("phone") String phone, @Field("code") String code, @Field("userType") int userType);

    /**
     * The Java parameter data is sent as a single stats field, so the caller serialises whatever
     * it uploads into that one string.
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("appAfter/stats/uploadStats")
    Observable<Result> uploadAnalysisData(@Field("token") String token, @Field("stats") String data);

    /**
     * Like searchQuestion, this takes a prebuilt MultipartBody that is sent unchanged with its own
     * boundary.
     */
    @POST("appAfter/user/upload")
    Observable<Result<Object>> feedback(@Body MultipartBody multipartBody);

    /**
     * Mirrors likeCourse field for field but posts to zamCancel.
     */
    @FormUrlEncoded
    @POST("appAfter/review/zamCancel")
    Observable<Result> unlikeCourse(@Field("token") String token, @Field("attendClassType") String attendClassType, @Field("resourceVideoId") String attendClassVideoKeyId, @Field("resourceId") String resourceId, @Field("resourceType") String resourceType, @Field("subjectId") String subjectId, @Field("model") String model, @Field("classId") String classId);

    /**
     * Takes no token or phone; only the int userType is sent.
     */
    @FormUrlEncoded
    @POST("appAfter/touristLogin/toLogin")
    Observable<Result<User>> touristLogin(@Field("userType") int userType);

    /**
     * The shorter pointReport overload omits begin and end. Both overloads post to
     * learn/pointStats.
     */
    @FormUrlEncoded
    @POST("appAfter/learn/pointStats")
    Observable<Result<Point>> pointReport(@Field("token") String token, @Field("subjectId") int subjectId, @Field("statsType") int statsType);

    /**
     * The longer overload adds the begin and end strings and the explicit UTF-8 Content-Type
     * header.
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("appAfter/learn/pointStats")
    Observable<Result<Point>> pointReport(@Field("token") String token, @Field("subjectId") int subjectId, @Field("statsType") int statsType, @Field("begin") String begin, @Field("end") String end);

    /**
     * The int id is written as decimal text.
     */
    @FormUrlEncoded
    @POST("appAfter/learn/info")
    Observable<Result<Report>> reportInfo(@Field("token") String token, @Field("id") int id);

    /**
     * Shares the name report with the single-argument method above, but posts to learn/pageQuery
     * and decodes a list of Report.
     */
    @FormUrlEncoded
    @POST("appAfter/learn/pageQuery")
    Observable<Result<List<Report>>> report(@Field("token") String token, @Field("subjectId") int subjectId, @Field("reportType") int reportType);

    @FormUrlEncoded
    @POST("appAfter/user/studentTest")
    Observable<Result<ArrayList<PaperScore>>> studentTest(@Field("token") String token);

    @FormUrlEncoded
    @POST("appAfter/user/studentSearch")
    Observable<Result<ArrayList<StudentSearch>>> studentSearch(@Field("token") String token);

    /**
     * getPaperResult and getOuterPaperResult send the same fields to different review paths and
     * both decode ExamResult.
     */
    @FormUrlEncoded
    @POST("appAfter/review/getPaperResult")
    Observable<Result<ExamResult>> getPaperResult(@Field("token") String token, @Field("testRecordId") String testRecordId);

    @FormUrlEncoded
    @POST("appAfter/review/getOuterPaperResult")
    Observable<Result<ExamResult>> getOuterPaperResult(@Field("token") String token, @Field("testRecordId") String testRecordId);

    /**
     * findByClass filters clips by classId. findByOrg takes only the token, and both decode lists
     * of VideoModel.
     */
    @FormUrlEncoded
    @POST("appAfter/attendClassClip/findByClass")
    Observable<Result<ArrayList<VideoModel>>> findByClass(@Field("token") String token, @Field("classId") String classId);

    @FormUrlEncoded
    @POST("appAfter/attendClassClip/findByOrg")
    Observable<Result<ArrayList<VideoModel>>> findByOrg(@Field("token") String token);

    @FormUrlEncoded
    @POST("appAfter/news/subClass")
    Observable<Result<ArrayList<NewsSub>>> subClass(@Field("token") String token);

    /**
     * pageId, newsSubClassId and newsClassId are Strings here, while getNews sends the class ids
     * as longs. Both forms reach the server as text.
     */
    @FormUrlEncoded
    @POST("appAfter/news/page")
    Observable<Result<Page<NewsSubPage>>> subClassPage(@Field("token") String token, @Field("pageId") String pageId, @Field("pageSize") int pageSize, @Field("event") int event, @Field("newsSubClassId") String newsSubClassId, @Field("newsClassId") String newsClassId);

    /**
     * ids goes out as one subClassIds field, so ordering and joining are the caller's job.
     */
    @FormUrlEncoded
    @POST("appAfter/news/subClassOrder")
    Observable<Result> subClassOrder(@Field("token") String token, @Field("subClassIds") String ids);

    /**
     * kId is sent as clipId under the UTF-8 Content-Type header.
     */
    @FormUrlEncoded
    @POST("appAfter/attendClassClip/clipShare")
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    Observable<Result<String>> clipShare(@Field("token") String token, @Field("clipId") String kId);

    /**
     * The shorter coreStatistics overload omits the begin and end fields. Both overloads post to
     * learn/score.
     */
    @FormUrlEncoded
    @POST("appAfter/learn/score")
    Observable<Result<List<ScoreStatistic>>> coreStatistics(@Field("token") String token, @Field("statsType") int statsType);

    /**
     * The longer overload adds begin and end and the explicit UTF-8 Content-Type header.
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("appAfter/learn/score")
    Observable<Result<List<ScoreStatistic>>> coreStatistics(@Field("token") String token, @Field("statsType") int statsType, @Field("begin") String begin, @Field("end") String end);

    /**
     * Omits event and pageId. Paired with the overload below, which adds them for later pages at
     * the same path.
     */
    @FormUrlEncoded
    @POST("appAfter/review/classPage")
    Observable<Result<Page<Course>>> getCourses(@Field("token") String token, @Field("subjectId") int subjectId,
                                                @Field("pageSize") int pageSize);

    /**
     * pageId is a long here, written as decimal text, as in getNews.
     */
    @FormUrlEncoded
    @POST("appAfter/review/classPage")
    Observable<Result<Page<Course>>> getCourses(@Field("token") String token, @Field("subjectId") int subjectId,
                                                @Field("event") int event, @Field("pageId") long pageId, @Field("pageSize") int pageSize);

    /**
     * Takes only the token and returns a list of Course rather than Comment.
     */
    @FormUrlEncoded
    @POST("appAfter/attendClassAccess/noAccess")
    Observable<Result<List<Course>>> getAllUncomment(@Field("token") String token);

    /**
     * oldPassword is sent as oldPwd and newPassword as newPwd, matching the newPwd name used by
     * resetPassword.
     */
    @FormUrlEncoded
    @POST("appAfter/changPassword")
    Observable<Result<Object>> changPassword(@Field("token") String token, @Field("oldPwd") String oldPassword,
                                             @Field("newPwd") String newPassword);


    /**
     * Posts outside the appAfter tree with no fields, so the request body is empty.
     */
    @POST("config/afterStartVideo")
    Observable<Result<String>> afterStartVideo();

    /**
     * Also posted with an empty body outside appAfter; it decodes the list of Reason values.
     */
    @POST("questionErrorReasonType/getAll")
    Observable<Result<ArrayList<Reason>>> getReasonAll();

}
