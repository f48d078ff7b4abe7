/*
 * STAND-IN SERVER (test/dev stub, not part of the app).
 *
 * A small plain-JDK HTTP server that stands in for the app's three back ends (F.BASE_URL,
 * BASE_URL2, BASE_URL3: one port each, sharing one store; the port tells the platform) so the
 * app's code can run without the real servers.
 * It listens on loopback only and keeps real state in memory: accounts, tokens, verification
 * codes, uploaded files and one generic record store that every other endpoint reads or writes.
 *
 *   java stubs/server/StandInServer.java [port] [seed.json]       (single-file launch, JDK 17)
 *   StandInServer s = StandInServer.start(0); ... s.setting() ... s.stop();   (in-process, tests)
 * The app reaches it through the setting -Dtelvivo.server=<s.setting()> (see F.applyServerSetting).
 *
 * Replies use the app's envelope {"key":1000,"message":...,"result":{count,allPageNumber,
 * list,map,data,token}}. Routing is by the last path segment (".do" dropped); the TABLE below
 * lists the endpoints with special behaviour, every other name is classified by its words
 * (list/detail/count read, add/up/save/del/... write) and the table it works on is the name
 * without those words (add_up_address, address_list, del_address -> "address").
 * Seed data (goods, categories, regions, banners, version, ...) comes from stubs/server/seed.json.
 * Seed files (files: name -> type, e.g. the recording screen's background voice) are served at /<name>; {host} in any answer
 * (e.g. a seed address) is this server.
 * GET /sign/...?token= is the signing page that get_sign_url names: its link marks the account signed (openStatus 4) and
 * leads to the platform's return address (seed table sign).
 */

package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

@SuppressWarnings("unchecked")
public final class StandInServer {

    /** copy= of an address record onto an order: under the names UI 2/3's order rows read; ADDRESS also under UI 1's. */
    private static final String RECEIVING = "username:receivingUsername,telephone:receivingTelephone,province:receivingProvince,"
            + "city:receivingCity,district:receivingDistrict,addressDetail:receivingAddressDetail";
    private static final String ADDRESS = "username:username+receivingUsername,telephone:telephone+receivingTelephone,province:province+"
            + "receivingProvince,city:city+receivingCity,district:district+receivingDistrict,addressDetail:address_detail+receivingAddressDetail";
    /** copy= of a shop (shop_user) onto an order: under the names UI 2's order detail reads. */
    private static final String SHOP = "showName:show_name,username:shop_username,telephone:shop_telephone,province:shop_province,"
            + "city:shop_city,district:shop_district,addressDetail:shop_address_detail";

    /* ---------------------------------------------------------------- endpoint table
     * name[|alias...]  op  [t=table] [in=data,map|map.good|none] [pluck=field] [by=param:field (a count answers the rows found as data)] [key=id param of detail/save]
     *                      [none=field a detail leaves out when it has no record] [t=a+b: a detail looks in both tables]
     *                      [join=param:table] [set=field:value] [ren=param:field+field] [data=account field]
     *                      [set<N>=field:value,...: a save's set= on platform N's server (its own status values, e.g. set2= for UI 2)]
     *                      [each=1: a save's set= also goes on every other record the request names (its ids as a comma list)]
     *                      [copy=table:field=param;field:name+name,...: a save sets on its record, under the names given, the fields of the
     *                       first record of the table the account sees whose field equals the param (or the value given in its place);
     *                       empty strings when there is none (an order's address: the one the request names, or the default one);
     *                       several sources joined by &; the table user alone is the asking account (who made an order)]
     *                      [msg=the message of a success reply; {host} = this server, e.g. an address the app opens]
     *                      [opt=param:field,...: a list keeps rows whose field is missing or equals the param, when given and not 0]
     *                      [make=1: a save with no record to change makes one, whatever the name's words]
     *                      [paid=param: a checkcode that succeeds confirms the payment whose order code the param gives (kept
     *                       per account, table paid); an ok answers it as data 2 (paid) if confirmed, else 1 (not paid)]
     *                      [code=table on an ok (a pay call): answers map.myCode = order_code/orderCode of the table's record the
     *                       request names (the app later confirms and asks the pay status by that code)]
     *                      [code=1 on a save (a pay call that changes its record): answers map.myCode = the record's order_code]
     *                      (a pay call, code=, gives its record a code if it has none, answers it also as map.payCode (the POS QR), sends
     *                       the account an SMS code when its pay type (pay_type/payType/type) is 6 or 7 (balance, bank card: the app's
     *                       code screen) and keeps the payment; paid= confirming it applies done= and acc= and takes a balance payment, refused
     *                       (余额不足, nothing applied) when that is more than the balance)
     *                      [done=field:value,...: the fields a pay call's record gets when its payment is confirmed]
     *                      [acc=field+|field-[:recordField],...: the account fields a confirmed payment's amount (or its record's field,
     *                       e.g. the points of a points order; a*b: the product of its fields, a course's integral x the num enrolled)
     *                       is added to or taken from; on a save with no code= (a withdrawal, sent with its SMS code) at once;
     *                       field-?f=v: only when the record's field f (as the request set it) is v]
     *                      [add=field+other|field-other,...: a save adds its record's other field (as a request set it) to its field,
     *                       or takes it (the seats a course has taken, userNum, by the num enrolled)]
     *                      [peer=param:field+...;field+|field-,...: a save with acc= and no code= also adds the amount to (or takes it
     *                       from) these fields of the account whose fields equal the request's params (the receiver a transfer names);
     *                       with none such the save is refused (转账账户不存在), changing nothing]
     *                      [sms=param: a save is refused (验证码错误), changing nothing, unless the param is the SMS code last sent to the
     *                       asking account (a withdrawal's, a transfer's)]
     *                      [low=message: a save with acc= and no code= is refused with the message, changing nothing, when the amount is
     *                       more than a field acc= takes it from holds (余额不足, 积分不足)]
     *                      [drop=table:field: a confirmed payment removes the table's records that its record's field names (comma
     *                       list), as a paid order's cart rows]
     *                      [amt=field,...: a pay call's amount, the first of the request's param, the record's field or the account's
     *                       (default payMoney,pay_price,total_money,price,pay_money)]
     *                      [due=table:field=param:amountField: a pay call's amount is what the account still owes on the table's record
     *                       whose field equals the param: that record's amountField less the account's own (a level's deposit less
     *                       the deposit held)]
     *                      [only=field:value: a list keeps only the rows with that value]
     *                      [from=param:table>field: a save given the param lists the table's records named by the param (comma list) as the row's field,
     *                       their proxy_price x num as its price and total_money, score_price x num as its score_price, their nums' sum as totalNum; from=param.key:... : the param is a JSON list
     *                       whose items name the records by key and lay their own fields (num, proxyPrice) over them; from=...>field>total: their
     *                       worth goes in the field total instead of price and total_money (an order whose amount paid the app sends apart)]
     *                      [at=platform:where: on that platform's server a detail places its record there instead of in= (map.name=field: the
     *                       record's field as map.name, an empty list when it has none; e.g. an order and its lines under UI 3's names)]
     *                      [sell=platform:field: on that platform's server a from= save prices its records at this field instead of
     *                       proxy_price (UI 3 sells at the listed price, good_price, as its cart and settle screens show)]
     *                      [worth=in:out: an exchange save records stock_in_price and stock_out_price, the worth (proxyPrice x num) of
     *                       the JSON lists in params in and out, pay_price = what out exceeds in by (status 1 to pay, else 2), order_code]
     *                      [made=field:prefix: a save that makes a record gives it that field, the prefix and the record's id (the
     *                       code a server gives a new record, as an exchange gets its order_code; no prefix: the id, as an infoId)]
     *                      [empty=field,...: a save that makes a record gives it these fields as empty lists (e.g. the replies a new
     *                       complaint has none of yet)]
     *                      [one=field: a list answers one row per value of the field, the account's own record before a seed record
     *                       (the back office's rule for a level, or the account's own state of it)]
     *                      [as=param:field:v>w,...: a save sets the field to w when the param is v (e.g. a review's verdict as a status)]
     *                      [own=table[:field=param];field:value,...: a save also sets fields on the account's own record of the table
     *                       (the one whose field equals the param, or the value given in its place), copied from the first such record
     *                       it sees (the back office's) when it has none; field:+other adds the record's other field to it]
     *                      [{token} in msg= is the request's token (an address of this server that acts for the account)]
     *                      [all=1: a list or save reads every account's records, not only the asking account's (a hall of
     *                       orders that accounts take from each other)]
     *                      [take=idField:timeField: a save records the asking account's id and the time in these fields (who
     *                       took the record, when); the account then sees the record as its own]
     *                      [who=param:v>field,...: a list keeps the rows whose field, chosen by the param's value v, is the
     *                       asking account's id (e.g. the orders it published, _owner, or took, takeId)]
     *                      [led=infoType:status[:peerStatus]: a save with no code= (at once) or its confirmed payment writes the account's
     *                       ledger row (table trial, what trial_list lists): info_type, status, info_money, the record's order_code (given if
     *                       none), info_id, pay_type, type 1; a peer='s row has peerStatus and type 2; a ledger row's detail answers its record over it]
     * ops: login register registerWx code checkcode forget logout me meset pass upload
     *      list detail count save del ok
     */
    private static final String[] TABLE = {
        "login|app_login login",
        "user_submit|app_register|c_user_submit|app_register_company register",
        "first_submit|app_registerWx registerWx",
        "app_identify|app_sendVerificationCode|app_sendMobile|send_good_order_identify|app_send_good_order_identify|t_r_send_identify|tong_code|up_change_tel code",
        "app_checkSendCode|confirm_change_tel checkcode",
        "t_check_pay_identify checkcode paid=orderCode",
        "bind_t_tel checkcode set=openStatus:2",
        "back_pass|app_forgetPassword forget",
        "app_logout|user_logout logout",
        "my_info me",
        "shop_center me t=assess",
        "up_base_info|user_editUserInfo meset ren=avatar:userHead+headPic",
        "user_up_umeng|upShopAddress|bind_chat meset",
        "lose_bind_chat meset set=chatStatus:1",
        "do_real_info meset set=openStatus:3",
        "umeng_id_up meset ren=send_status:sendStatus",
        "up_agree meset set=agreeStatus:1",
        "user_editLoginPassword|change_pass pass",
        "seven_app_file_up|multi_seven_app_file_up|uploadFile|uploadFileMulti upload",
        "up_user_head upload ren=file:userHead+headPic",
        "other_info detail t=user key=userId",
        "balance_info detail t=user in=map",
        "getCouponList list t=coupon by=status:status",
        "record_list list t=service_pay by=status:status",
        "cancel_service_pay save t=service_pay set=status:3",
        "get_version detail t=version in=map",
        "get_toast detail t=toast in=map none=map",
        "get_index detail t=index in=map",
        "good_detail detail t=good in=map.good",
        "good_first_type_list|judge_type_list|shop_type_list list t=category",
        "group_good_list|good_stock_list|search_good_list list t=good",
        "support_goods save t=order in=map make=1 set=status:10 made=order_code:SO",
        "hot_words|search_good list t=hot_word pluck=word",
        "get_province list t=region pluck=name by=:parent",
        "get_city list t=region pluck=name by=province:parent",
        "get_district list t=region pluck=name by=city:parent",
        "service_city_list list t=service_order all=1 only=status:2 one=city pluck=city",
        "dic_bank_list list t=dic_bank",
        "service_type_list list t=service_type",
        "shop_notice_index list t=shop_notice",
        "deposit_change_list list t=deposit_change",
        "stock_change_list list t=stock_change",
        "transferGoods save t=transfer in=data make=1 worth=userStocks:goods",
        "return_send_transfer_goods save t=transfer set=status:4",
        "shop_notice_list list t=shop_notice by=infoType:info_type",
        "add_up_address save t=address ren=linkName:username,linkPhone:telephone,detailAddress:addressDetail",
        "add_bank save t=bank ren=bank_id:id",
        "del_bank del t=bank",
        "add_cart save t=cart join=goodId:good",
        "settle_cart_order save t=order in=map from=cartIds:cart>sub sell=3:good_price made=order_code:SO ren=realPay:price+total_money"
            + " copy=address:defaultStatus=2;" + RECEIVING,
        "settle_order save t=order in=map from=goods.goodId:good>sub>one_money made=order_code:SO ren=realPay:price+total_money set=order_type:1"
            + " copy=address:defaultStatus=2;" + RECEIVING + "&shop_user:id=shop_user_id;" + SHOP + "&user;username:username,telephone:telephone",
        "up_buy_good save t=order in=map from=goods.goodId:good>sub made=order_code:SO",
        "ac_buy_good save t=order in=map make=1 from=goods.goodId:good>sub made=order_code:SO",
        "ac_history_num list t=ac_history",
        "my_inner_score detail t=user in=map",
        "score_record_list list t=inner_score by=scoreType:score_type",
        "score_record_detail detail t=inner_score in=map",
        "confirm_score save t=inner_score set=status:2",
        "order_list list t=order opt=type:order_type,userId:userId,status:status",
        "send_good_order save t=order make=1 made=order_code:SO from=goods.id:stock>sub set=status:2"
            + " copy=address:id=address_id;" + ADDRESS,
        "up_send_order_address save t=order copy=address:id=address_id;" + ADDRESS,
        "back_order_list list t=order opt=status:status,userId:userId",
        "ac_order_list list t=order",
        "get_all_wait_back list t=order only=status:9",
        "do_back_order save t=order in=map set=status:10 ren=totalM:price+total_money,ids:orderId",
        "free_back_order save t=order set=status:11",
        "return_bu_order save t=order set=status:11",
        "order_detail|good_order_detail|order_receive_detail detail t=order+service_order at=3:data,map.normalUserOrder,map.subs=sub",
        "cancel_order|apply_back save t=order",
        "log_del_order del t=order",
        "confirm_send_order save t=order set=status:4 set2=status:7",
        "return_send_order|return_buy_order save t=order set=status:5",
        "cancel_settle_order save t=order set=status:5 set2=status:7",
        "check_settle_order save t=order set=status:3",
        "check_back_order save t=order set=status:2",
        "cancel_back_order save t=order set=status:5",
        "apply_back_order save t=order each=1 set=order_type:2,status:1",
        "pay_more|pay_more2 ok code=service_order amt=morePay",
        "pay_order|t_pay_order ok code=order done=status:2 acc=sendScore-:score_price drop=cart:cartIds",
        "do_pay_back_order|do_pay_back_order2 ok code=order done=status:11",
        "t_pay_order_transfer ok code=transfer done=status:2",
        "pay_service_order|pay_service_order2 ok code=service_order done=status:2 amt=servicePrice,payMoney",
        "do_pay_apply_service ok code=service_pay done=status:2",
        "do_pay_top_role ok code=top done=status:3 amt=topApplyPay",
        "more_deposit|more_deposit2 save t=deposit_pay make=1 code=1 amt=payMoney,depositMoney acc=depositMoney-,deposit+ led=9:91",
        "more_deposit_rui save t=deposit_pay make=1 code=1 acc=deposit+ led=9:91",
        "role_deposit_pay|role_deposit_pay2 save t=role_pay make=1 code=1 own=role_rule:roleType=role_type;inStatus:4 due=role_rule:roleType=role_type:deposit acc=deposit+ led=9:91",
        "role_stu_pay save t=role_pay make=1 code=1",
        "up_cash_out save t=cash_out make=1 amt=payMoney acc=balance- sms=code low=余额不足 led=11:111",
        "apply_cash_out save t=cash_out amt=score acc=direct_score-?scoreType=1,my_score-?scoreType=2 sms=code low=积分不足",
        "give_money save t=money acc=balance- peer=telephone:telephone+recommend:recoCode;balance+ sms=code low=余额不足 led=4:41:42"
            + " ren=payMoney:money take=fromUserId:time copy=user;username:fromName&user:recoCode=recommend;username:toName",
        "give_money_detail|money_out_detail|money_in_detail detail t=trial in=map",
        "give_score save t=score amt=score acc=my_score- low=积分不足",
        "up_recharge|up_recharge_new save t=recharge in=map made=order_code:RC code=1 acc=balance+ led=3:32",
        "up_recharge_integral save t=recharge in=map made=order_code:RC code=1 acc=courseScore+",
        "do_card_work save t=card_work in=none make=1 own=card_page;finishStatus:2,score:+dayCardScore",
        "good_judge_list|my_good_judge_list list t=judge",
        "judge_service_order save t=service_order set=status:5",
        "del_judge del t=judge",
        "role_address save t=role_address make=1",
        "scan_course save t=scan_course",
        "service_normal_user_follow detail t=service_normal_user_follow key=userId",
        "edit_service_normal_user_follow save t=service_normal_user_follow key=userId",
        "service_normal_user_follow_list list t=service_normal_user_follow_log by=userId:userId",
        "add_service_normal_user_follow save t=service_normal_user_follow_log ren=message:logInfo",
        "service_normal_user_base_info detail t=service_normal_user key=userId in=map",
        "new_in_user_num detail t=new_in_user_total in=map",
        "new_in_list list t=new_in by=type:type",
        "province_up_list list t=province_up by=type:tab",
        "check_role_province save t=province_up set=tab:2 as=type:status:1>2,2>3",
        "get_qiniu_token ok",
        "card_page_index detail t=card_page in=map",
        "courseMsg detail t=stu_course",
        "stu_course_list list t=stu_course opt=infoType:info_type",
        "payCourse save t=stu_course set=is_lock:2 acc=courseScore-:integral*num add=userNum+num",
        "refundCourse save t=stu_course set=is_lock:0 acc=courseScore+:integral*num add=userNum-num",
        "user_integral_history_list list t=integral_history data=courseScore",
        "getPrintMsg detail t=integral_history",
        "apply_watch save t=direct_watch",
        "delete_watch del t=direct_watch",
        "up_share save t=judge",
        "send_complain save t=complain made=longCode:TS empty=details",
        "close_complain save t=complain set=status:5 ren=status:verdict",
        "finish_complain save t=complain set=status:3",
        "get_black|get_check_data|stock_count ok",
        "look_notice save t=shop_notice set=read_status:2",
        "get_pay_status ok paid=orderCode",
        "top_info count t=top_info data=topInfo",
        "code_role_type count t=user by=recommendCode:recoCode",
        "role_ceo|role_new_ceo|role_province save t=role_apply make=1 own=role_rule:roleType=role_type;inStatus:4",
        "up_teacher save t=teacher own=role_rule:roleType=22;inStatus:4",
        "cancel_role_up save t=role_cancel make=1 own=role_rule:inStatus=4;inStatus:6",
        "cancel_finish_message save t=role_cancel make=1 own=role_rule:inStatus=2;inStatus:6",
        "cancel_up_shop save t=role_cancel make=1 own=role_rule:inStatus=2;inStatus:6",
        "get_sign_url ok msg=http://{host}/sign/contract?token={token}",
        "up_vip_pay save t=vip_pay in=map code=1 amt=payMoney,vipPay",
        "get_role_info list t=role_rule one=roleType",
        "service_data detail t=service_data in=map",
        "down_tea_list list t=down_tea by=type:type",
        "down_user_list list t=down_user by=type:type",
        "wait_get_service_list list t=service_order by=city:city only=status:2 all=1",
        "get_service_order save t=service_order all=1 set=status:3 take=takeId:takeTime",
        "send_service_order save t=service_order set=type:1,status:1 made=order_code:SV join=serviceType:service_type ren=payMoney:servicePrice,username:showName",
        "service_list list t=service_order who=type:1>_owner,2>takeId",
        "score_service_order save t=service_order set=status:6",
        "cancel_service_order save t=service_order set=status:7",
        "back_service_order save t=service_order set=status:4",
        "red_balance_list list t=red_balance data=redBalance",
        "change_red save t=red_balance make=1 ren=balance:getMoney set=infoType:2,info:转入余额 amt=balance acc=redBalance-,balance+ led=5:51",
        "group_count_list list t=group by=type:type",
        "group_count_total detail t=group_total in=map",
        "sale_count_list list t=sale by=type:type",
        "sale_count_total detail t=sale_total in=map",
        "check_detail detail t=check",
        "year_my|year_my_new detail t=year_my in=map none=map",
        "year_group_list list t=year_group by=type:type",
        "shop_apply_list list t=shop",
        "shop_apply_cancel save t=shop set=status:3",
        "shop_apply save t=shop in=map make=1 made=infoId:",
        "shop_apply_pay save t=shop code=1 done=status:2",
        "count_mutil_order save t=order set=status:3",
        "apply_service_pay save t=service_pay make=1 join=shopUserId:service_shop ren=payMoney:pay_money,infoType:info_type",
        "count_down_num|count_watch_user_info|has_link_user|check_add_bank ok",
    };

    /** Request fields that are transport, not data. */
    private static final Set<String> META = new HashSet<>(Arrays.asList("token", "pageNum", "pageSize",
            "page", "size", "pageNo", "rows", "deviceId", "deviceType", "dev_id", "methodName", "platform", "logType"));
    private static final Set<String> READ_WORDS = new HashSet<>(Arrays.asList("list", "detail", "details",
            "info", "get", "count", "total", "num", "data", "history", "look", "select", "query", "search", "my", "check"));
    private static final Set<String> WRITE_WORDS = new HashSet<>(Arrays.asList("add", "up", "save", "submit",
            "publish", "update", "edit", "set", "send", "apply", "do", "bind", "change", "confirm", "finish", "close",
            "judge", "give", "cancel", "return", "verify", "feed", "scan", "free", "settle", "refund", "pay", "create",
            "modify", "lose", "role", "back", "insert", "put"));
    /** Write words that may create a record; the other write words only change an existing one. */
    private static final Set<String> CREATE_WORDS = new HashSet<>(Arrays.asList("add", "up", "save", "submit",
            "publish", "send", "apply", "create", "insert", "feed", "judge", "give", "settle", "scan", "put"));
    private static final Set<String> DEL_WORDS = new HashSet<>(Arrays.asList("del", "delete", "remove"));

    private final Map<String, Map<String, String>> specs = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, Object> extra = new HashMap<>();
    private Map<String, Object> userDefaults = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Object[]> files = new HashMap<>(); // name -> {contentType, bytes}
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;
    private final HttpServer[] http = new HttpServer[3];
    /** Requests answered, by name (the last path segment, e.g. my_info): what tests wait for. */
    private final Map<String, Integer> answered = new HashMap<>();
    private final long started = System.currentTimeMillis();

    /* ---------------------------------------------------------------- start / stop */

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StandInServer s = start(port, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("[stand-in] listening; setting: -Dtelvivo.server=" + s.setting());
    }

    /**
     * Starts the servers of platforms 1, 2 and 3 on 127.0.0.1:port, port+1 and port+2 (0 = any free
     * ports); seed from -Dstandin.seed or stubs/server/seed.json.
     */
    public static StandInServer start(int port) throws IOException {
        return start(port, null);
    }

    public static StandInServer start(int port, Path seed) throws IOException {
        StandInServer s = new StandInServer();
        s.loadSeed(seed);
        for (int i = 0; i < 3; i++) {
            int platform = i + 1;
            s.http[i] = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port == 0 ? 0 : port + i), 50);
            s.http[i].createContext("/", ex -> s.handle(ex, platform));
            s.http[i].setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-http");
                t.setDaemon(true);
                return t;
            }));
            s.http[i].start();
        }
        return s;
    }

    public int port() {
        return http[0].getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8089 - the server of platform 1 (F.BASE_URL). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The value of the app's setting telvivo.server: the addresses of platforms 1, 2 and 3. */
    public String setting() {
        StringBuilder b = new StringBuilder();
        for (HttpServer h : http) b.append(b.length() > 0 ? "," : "").append("http://127.0.0.1:").append(h.getAddress().getPort());
        return b.toString();
    }

    public void stop() {
        for (HttpServer h : http) h.stop(0);
    }

    /** The last verification code sent to this telephone (also printed to the log). */
    public synchronized String lastCode(String telephone) {
        return codes.get(telephone);
    }

    /** Test setup: sets a field (e.g. roleType) of the accounts with this telephone, as the real back office would. */
    public synchronized void setUserField(String telephone, String field, Object value) {
        for (Map<String, Object> a : byTel(telephone)) a.put(field, value);
    }

    /** Test setup: sets a field of every record of a table (e.g. the version record), as the back office would; returns the first record's old value. */
    public synchronized Object setRecordField(String table, String field, Object value) {
        List<Map<String, Object>> rows = tables.getOrDefault(table, new ArrayList<>());
        Object old = rows.isEmpty() ? null : rows.get(0).get(field);
        for (Map<String, Object> x : rows) x.put(field, value);
        return old;
    }

    /** Test setup: adds a record to a table of the store, owned by no one (seen by every account), and returns its id. */
    public synchronized long addRecord(String table, Map<String, Object> fields) {
        return addRecord("", table, fields);
    }

    /** Test setup: adds a record to a table of the store, seen by the account with this telephone (the back office's data), and returns its id. */
    public synchronized long addRecord(String telephone, String table, Map<String, Object> fields) {
        Map<String, Object> row = new LinkedHashMap<>(fields);
        row.putIfAbsent("id", nextId++);
        for (Map<String, Object> a : byTel(telephone)) row.put("_owner", a.get("id"));
        row.putIfAbsent("createTime", System.currentTimeMillis());
        tables.computeIfAbsent(table, k -> new ArrayList<>()).add(row);
        return ((Number) row.get("id")).longValue();
    }

    /** How many requests of this name (e.g. my_info) the server has answered so far. */
    public synchronized int answered(String name) {
        return answered.getOrDefault(name, 0);
    }

    /** The records of a table as stored (for assertions). */
    public synchronized List<Map<String, Object>> records(String table) {
        return new ArrayList<>(tables.getOrDefault(table, new ArrayList<>()));
    }

    private StandInServer() {
        for (String line : TABLE) {
            String[] w = line.trim().split("\\s+");
            Map<String, String> spec = new HashMap<>();
            spec.put("op", w[1]);
            for (int i = 2; i < w.length; i++) {
                int eq = w[i].indexOf('=');
                spec.put(w[i].substring(0, eq), w[i].substring(eq + 1));
            }
            for (String name : w[0].split("\\|")) specs.put(name, spec);
        }
    }

    private void loadSeed(Path seed) throws IOException {
        if (seed == null) {
            String p = System.getProperty("standin.seed");
            seed = Paths.get(p != null ? p : "stubs/server/seed.json");
            if (!Files.exists(seed)) seed = Paths.get("seed.json");
        }
        if (!Files.exists(seed)) {
            System.out.println("[stand-in] no seed file, starting empty");
            return;
        }
        Map<String, Object> root = (Map<String, Object>) new Json(Files.readString(seed)).value();
        Map<String, Object> t = (Map<String, Object>) root.getOrDefault("tables", new HashMap<>());
        for (Map.Entry<String, Object> e : t.entrySet()) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object o : (List<Object>) e.getValue()) {
                Map<String, Object> r = new LinkedHashMap<>((Map<String, Object>) o);
                r.put("_seed", true);
                if (r.get("id") instanceof Number) nextId = Math.max(nextId, ((Number) r.get("id")).longValue() + 1);
                rows.add(r);
            }
            tables.put(e.getKey(), rows);
        }
        for (List<Map<String, Object>> rows : tables.values())
            for (Map<String, Object> r : rows) if (!r.containsKey("id")) r.put("id", nextId++);
        extra.putAll((Map<String, Object>) root.getOrDefault("extra", new HashMap<>()));
        for (Map.Entry<String, Object> f : ((Map<String, Object>) root.getOrDefault("files", new HashMap<>())).entrySet())
            files.put(f.getKey(), new Object[]{f.getValue(), Files.readAllBytes(seed.resolveSibling(f.getKey()))});
        userDefaults = (Map<String, Object>) root.getOrDefault("userDefaults", userDefaults);
    }

    /* ---------------------------------------------------------------- HTTP */

    private static final class Req {
        String path, name, host;
        int platform = 1;
        final Map<String, String> p = new LinkedHashMap<>();
        final List<Object[]> files = new ArrayList<>(); // {field, filename, contentType, bytes}
        String get(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }
    }

    private void handle(HttpExchange ex, int platform) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req();
            r.host = ex.getRequestHeaders().getFirst("Host");
            if (r.host == null) r.host = "127.0.0.1:" + port();
            String hp = String.valueOf(platform);
            r.path = path;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) parseForm(q, r.p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct == null) ct = "";
            if (ct.startsWith("multipart/")) parseMultipart(body, ct, r);
            else if (ct.contains("json") || (body.length > 0 && body[0] == '{')) {
                Object o = new Json(new String(body, StandardCharsets.UTF_8)).value();
                if (o instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                    if (e.getValue() != null) r.p.put(String.valueOf(e.getKey()), str(e.getValue()));
            } else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            r.platform = Integer.parseInt(hp);
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.endsWith(".do")) name = name.substring(0, name.length() - 3);
            r.name = name;

            if (path.startsWith("/sign/") && signPage(ex, r)) return;
            if ("GET".equals(ex.getRequestMethod()) && serveFile(ex, path, r)) return;
            Map<String, Object> reply;
            synchronized (this) {
                reply = dispatch(r);
                String msg = specs.getOrDefault(name, Map.of()).get("msg");
                if (msg != null && Integer.valueOf(1000).equals(reply.get("key"))) reply.put("message", msg.replace("{host}", r.host).replace("{token}", String.valueOf(r.get("token"))));
            }
            String json = Json.write(reply).replace("{host}", r.host);
            Map<String, String> s = specs.getOrDefault(name, derive(name));
            System.out.println("[stand-in] " + (System.currentTimeMillis() - started) + "ms " + ex.getRequestMethod() + " " + path + " p" + r.platform + " " + s.get("op") + ":"
                    + s.getOrDefault("t", derive(name).get("t")) + " " + r.p.keySet() + " -> " + reply.get("key"));
            send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
            synchronized (this) {
                answered.merge(name, 1, Integer::sum);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json;charset=UTF-8",
                    Json.write(envelope(500, "stand-in error: " + e, null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private boolean serveFile(HttpExchange ex, String path, Req r) throws IOException {
        String key = "downloadFile".equals(r.name) ? r.get("id") : path.substring(path.lastIndexOf('/') + 1);
        Object[] f;
        synchronized (this) {
            f = key == null ? null : files.get(key);
            if (f == null && key != null) for (Map.Entry<String, Object[]> e : files.entrySet())
                if (e.getKey().startsWith(key + ".")) f = e.getValue();
        }
        if (f == null) {
            if (!"downloadFile".equals(r.name) && !path.startsWith("/upload/")) return false;
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return true;
        }
        send(ex, 200, (String) f[0], (byte[]) f[1]);
        return true;
    }

    private static void parseForm(String s, Map<String, String> out) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            out.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String ct, Req r) {
        String b = ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            String field = attr(headers, "name"), filename = attr(headers, "filename");
            String type = "application/octet-stream";
            for (String h : headers.split("\r\n"))
                if (h.toLowerCase(Locale.ROOT).startsWith("content-type:")) type = h.substring(13).trim();
            if (filename != null) r.files.add(new Object[]{field, filename, type, content});
            else if (field != null) r.p.put(field, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String headers, String a) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] h, byte[] n, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= h.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    /* ---------------------------------------------------------------- dispatch */

    /** Classifies a name not in TABLE by its words; "t" is the name without the verb words. */
    private static Map<String, String> derive(String name) {
        Map<String, String> s = new HashMap<>();
        List<String> words = new ArrayList<>(Arrays.asList(
                name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT).split("_+")));
        String op = "ok";
        if (words.stream().anyMatch(DEL_WORDS::contains)) op = "del";
        else if (words.contains("list") || words.contains("lists")) op = "list";
        else if (words.contains("detail") || words.contains("info") || words.get(0).equals("get")) op = "detail";
        else if (words.contains("count") || words.contains("num") || words.contains("total")) op = "count";
        else if (words.stream().anyMatch(WRITE_WORDS::contains)) op = "save";
        words.removeIf(w -> READ_WORDS.contains(w) || DEL_WORDS.contains(w) || w.equals("lists"));
        if (words.stream().anyMatch(w -> !WRITE_WORDS.contains(w))) words.removeIf(WRITE_WORDS::contains);
        s.put("op", op);
        s.put("t", words.isEmpty() ? name : String.join("_", words));
        return s;
    }

    private Map<String, Object> dispatch(Req r) {
        Map<String, String> s = specs.getOrDefault(r.name, derive(r.name));
        String op = s.get("op");
        String table = s.getOrDefault("t", derive(r.name).get("t"));
        Map<String, Object> res = result();
        switch (op) {
            case "code": return sendCode(r);
            case "checkcode": {
                String tel = r.get("mobile", "telephone", "phone");
                if (tel == null && account(r) != null) tel = str(account(r).get("telephone"));
                String code = r.get("mobile_verify", "code", "verificationCode", "identify", "identity");
                if (code == null || !code.equals(codes.get(tel))) return envelope(1005, "验证码错误", null);
                if (s.containsKey("set") && account(r) != null) set(s.get("set"), account(r));
                if (s.containsKey("paid") && account(r) != null && r.get(s.get("paid")) != null) {
                    if (!confirm(r.get(s.get("paid")), account(r))) return envelope(1008, "余额不足", null);
                    tables.computeIfAbsent("paid", k -> new ArrayList<>()).add(new LinkedHashMap<>(
                            Map.of("order_code", r.get(s.get("paid")), "_owner", account(r).get("id"))));
                }
                return envelope(1000, "验证成功", res);
            }
            case "register": case "registerWx": return register(r, op.equals("registerWx"));
            case "login": return login(r);
            case "forget": {
                String tel = r.get("telephone", "mobile");
                String code = r.get("modifyId", "code", "mobile_verify");
                String pass = r.get("newPass", "password", "newPassword");
                if (tel == null || code == null || !code.equals(codes.get(tel))) return envelope(1005, "验证码错误", null);
                List<Map<String, Object>> accs = byTel(tel);
                if (accs.isEmpty()) return envelope(1003, "该手机号未注册", null);
                if (pass == null) return envelope(1006, "请输入新密码", null);
                for (Map<String, Object> a : accs) a.put("_password", pass);
                codes.remove(tel);
                return envelope(1000, "密码已重置", res);
            }
            default:
        }
        if (r.path.equals("/") && !r.files.isEmpty()) return qiniuPut(r);
        // everything below may need the account
        Map<String, Object> me = account(r);
        boolean needsToken = r.p.containsKey("token") || r.path.contains("/user/");
        if (me == null && needsToken && !op.equals("logout")) return envelope(1001, "登录已失效，请重新登录", null);
        if (!r.files.isEmpty() || op.equals("upload")) {
            Map<String, Object> up = upload(r, res);
            if (s.containsKey("ren") && me != null && up != null) rename(s.get("ren"), "file", up.get("path"), me);
            return envelope(1000, "上传成功", res);
        }
        switch (op) {
            case "logout":
                tokens.remove(r.get("token"));
                return envelope(1000, "已退出", res);
            case "me":
                res.put("data", publicView(me));
                if (s.containsKey("t")) for (Map<String, Object> x : visible(table, me)) ((List<Object>) res.get("list")).add(publicView(x));
                return envelope(1000, "成功", withExtra(r.name, res));
            case "meset": {
                for (Map.Entry<String, String> e : r.p.entrySet()) {
                    if (META.contains(e.getKey()) || e.getValue().isEmpty()) continue;
                    if (s.containsKey("ren")) rename(s.get("ren"), e.getKey(), e.getValue(), me);
                    me.put(e.getKey(), e.getValue());
                }
                if (s.containsKey("set")) set(s.get("set"), me);
                res.put("data", publicView(me));
                return envelope(1000, "保存成功", res);
            }
            case "pass": {
                String old = r.get("oldPass", "oldPassword", "old_pass", "password");
                String neu = r.get("newPass", "newPassword", "new_pass", "pass");
                if (old != null && !old.equals(me.get("_password")) && neu != null)
                    return envelope(1002, "原密码错误", null);
                if (neu != null) me.put("_password", neu);
                return envelope(1000, "修改成功", res);
            }
            case "list": case "count": {
                List<Map<String, Object>> rows = visible(table, me, s.containsKey("all"));
                String by = s.get("by");
                if (by != null) {
                    String[] pf = by.split(":");
                    String want = pf[0].isEmpty() ? "" : r.p.getOrDefault(pf[0], "");
                    rows.removeIf(x -> !want.equals(str(x.getOrDefault(pf[1], ""))));
                }
                if (s.containsKey("only")) {
                    String[] fv = s.get("only").split(":");
                    rows.removeIf(x -> !fv[1].equals(str(x.get(fv[0]))));
                }
                if (s.containsKey("who")) for (String vf : s.get("who").split(":")[1].split(","))
                    if (vf.split(">")[0].equals(r.get(s.get("who").split(":")[0])))
                        rows.removeIf(x -> me == null || !me.get("id").equals(x.get(vf.split(">")[1])));
                if (s.containsKey("opt")) for (String pair : s.get("opt").split(",")) {
                    String[] pf = pair.split(":");
                    String want = r.p.getOrDefault(pf[0], "");
                    if (!want.isEmpty() && !want.equals("0")) rows.removeIf(x -> x.containsKey(pf[1]) && !want.equals(str(x.get(pf[1]))));
                }
                if (s.containsKey("one")) {
                    Set<String> seen = new HashSet<>();
                    rows.removeIf(x -> !seen.add(str(x.get(s.get("one")))));
                }
                res.put("count", rows.size());
                if (s.containsKey("data") && me != null) res.put("data", str(me.getOrDefault(s.get("data"), "0")));
                if (op.equals("count")) {
                    if (r.name.matches(".*(count|num)") || s.containsKey("by")) res.put("data", rows.size());
                    return envelope(1000, "成功", withExtra(r.name, res));
                }
                int size = toInt(r.get("pageSize", "size", "rows"), 0);
                int page = Math.max(1, toInt(r.get("pageNum", "page", "pageNo"), 1));
                if (size > 0) {
                    res.put("allPageNumber", (rows.size() + size - 1) / size);
                    rows = rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
                } else res.put("allPageNumber", rows.isEmpty() ? 0 : 1);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> x : rows) out.add(s.containsKey("pluck") ? str(x.get(s.get("pluck"))) : publicView(x));
                res.put("list", out);
                return envelope(1000, "成功", withExtra(r.name, res));
            }
            case "detail": {
                Map<String, Object> row = null;
                List<Map<String, Object>> rows = new ArrayList<>();
                for (String t : table.split("\\+")) rows.addAll(visible(t, me)); // t=a+b: one path serves records of two tables
                List<String> ids = ids(r, s, table.split("\\+")[0]);
                if (ids.isEmpty()) row = table.equals("user") ? me : rows.isEmpty() ? null : rows.get(0);
                else for (Map<String, Object> x : rows) if (ids.contains(str(x.get("id")))) row = x;
                String at = s.getOrDefault("at", "").startsWith(r.platform + ":") ? s.get("at").substring(2) : s.getOrDefault("in", "data,map");
                if (row != null && row.containsKey("_rec")) { // a ledger row (led=): its move's record over it
                    row = new LinkedHashMap<>(row);
                    row.putAll((Map<String, Object>) row.get("_rec"));
                }
                if (row != null) place(at, publicView(row), res);
                else if (s.containsKey("none")) res.remove(s.get("none"));
                return envelope(1000, "成功", withExtra(r.name, res));
            }
            case "del": {
                List<String> ids = ids(r, table);
                List<Map<String, Object>> rows = tables.getOrDefault(table, new ArrayList<>());
                int before = rows.size();
                rows.removeIf(x -> ids.contains(str(x.get("id"))) && mine(x, me));
                res.put("count", before - rows.size());
                return envelope(1000, "删除成功", res);
            }
            case "save": {
                Map<String, Object> refusal = me == null ? null : refused(s, r, me);
                if (refusal != null) return refusal;
                Map<String, Object> row = null;
                List<String> ids = ids(r, s, table);
                for (Map<String, Object> x : visible(table, me, s.containsKey("all"))) if (ids.contains(str(x.get("id")))) row = x;
                if (row == null && !s.containsKey("make") && Arrays.stream(r.name.split("_")).noneMatch(CREATE_WORDS::contains))
                    return envelope(1000, "操作成功", withExtra(r.name, res)); // nothing to change
                if (row == null) {
                    row = new LinkedHashMap<>();
                    row.put("id", nextId++);
                    row.put("status", 1);
                    row.put("createTime", System.currentTimeMillis());
                    if (table.equals("order")) row.put("orderId", row.get("id")); // settle answers name the new order orderId
                    if (s.containsKey("made")) {
                        String[] fp = s.get("made").split(":", -1);
                        row.put(fp[0], fp[1] + row.get("id"));
                    }
                    if (s.containsKey("empty")) for (String f : s.get("empty").split(",")) row.put(f, new ArrayList<>());
                    if (me != null) {
                        row.put("_owner", me.get("id"));
                        row.put("userId", me.get("id"));
                    }
                    tables.computeIfAbsent(table, k -> new ArrayList<>()).add(row);
                }
                String join = s.get("join");
                if (join != null) {
                    String[] jt = join.split(":");
                    String ref = r.get(jt[0]);
                    for (Map<String, Object> x : tables.getOrDefault(jt[1], new ArrayList<>()))
                        if (str(x.get("id")).equals(ref))
                            for (Map.Entry<String, Object> e : x.entrySet())
                                if (!e.getKey().equals("id") && !e.getKey().startsWith("_")) row.putIfAbsent(e.getKey(), e.getValue());
                }
                for (Map.Entry<String, String> e : r.p.entrySet()) {
                    if (META.contains(e.getKey()) || e.getKey().equals("id") || e.getValue().isEmpty()) continue;
                    row.put(e.getKey(), e.getValue());
                    if (s.containsKey("ren")) rename(s.get("ren"), e.getKey(), e.getValue(), row);
                }
                String sets = s.getOrDefault("set" + r.platform, s.get("set"));
                if (sets != null) set(sets, row);
                if (s.containsKey("add")) for (String f : s.get("add").split(",")) {
                    double sum = dbl(row.get(f.split("[+-]")[0])) + (f.contains("+") ? 1 : -1) * dbl(row.get(f.split("[+-]")[1]));
                    row.put(f.split("[+-]")[0], whole(sum));
                }
                if (s.containsKey("each") && sets != null)
                    for (Map<String, Object> x : visible(table, me, s.containsKey("all"))) if (ids.contains(str(x.get("id")))) set(sets, x);
                if (s.containsKey("copy")) for (String one : s.get("copy").split("&")) {
                    String[] nc = one.split(";");
                    Map<String, Object> src = named(nc[0], r, me);
                    for (String pair : nc[1].split(",")) for (String f : pair.split(":")[1].split("\\+"))
                        if (src != null) row.put(f, str(src.get(pair.split(":")[0]))); else row.putIfAbsent(f, "");
                }
                if (s.containsKey("take") && me != null) {
                    row.put(s.get("take").split(":")[0], me.get("id"));
                    row.put(s.get("take").split(":")[1], System.currentTimeMillis());
                }
                if (s.containsKey("as")) {
                    String[] pf = s.get("as").split(":");
                    for (String vw : pf[2].split(",")) if (vw.split(">")[0].equals(r.get(pf[0]))) set(pf[1] + ":" + vw.split(">")[1], row);
                }
                if (s.containsKey("own") && me != null) own(s.get("own"), r, me);
                if (s.containsKey("from") && r.get(s.get("from").split("[:.]")[0]) != null) {
                    String[] f = s.get("from").split("[:>]"), pk = f[0].split("\\.");
                    Map<String, Map<String, Object>> named = new HashMap<>();
                    if (pk.length > 1) {
                        if (r.get(pk[0]) != null) for (Object o : (List<Object>) new Json(r.get(pk[0])).value())
                            named.put(str(((Map<String, Object>) o).get(pk[1])), (Map<String, Object>) o);
                    } else for (String n : r.p.getOrDefault(f[0], "").split(",")) named.put(n, Map.of());
                    List<Object> items = new ArrayList<>();
                    double price = 0, score = 0, num = 0;
                    String at = s.getOrDefault("sell", "").startsWith(r.platform + ":") ? s.get("sell").split(":")[1] : "proxy_price";
                    for (Map<String, Object> x : visible(f[1], me))
                        if (named.containsKey(str(x.get("id")))) {
                            Map<String, Object> v = publicView(x);
                            v.putAll(publicView(named.get(str(x.get("id")))));
                            items.add(v);
                            price += dbl(v.get(at)) * dbl(v.get("num"));
                            score += dbl(v.get("score_price")) * dbl(v.get("num"));
                            num += dbl(v.get("num"));
                        }
                    row.put(f[2], items);
                    row.put("totalNum", (int) num);
                    for (String m : f.length > 3 ? new String[]{f[3]} : new String[]{"price", "total_money"})
                        row.put(m, String.format(Locale.ROOT, "%.2f", price));
                    row.put("score_price", String.format(Locale.ROOT, "%.2f", score));
                }
                if (s.containsKey("worth")) {
                    String[] io = s.get("worth").split(":");
                    double in = worth(r.get(io[0])), out = worth(r.get(io[1]));
                    row.put("stock_in_price", String.format(Locale.ROOT, "%.2f", in));
                    row.put("stock_out_price", String.format(Locale.ROOT, "%.2f", out));
                    row.put("pay_price", String.format(Locale.ROOT, "%.2f", Math.max(0, out - in)));
                    row.put("status", out > in ? 1 : 2);
                    row.putIfAbsent("order_code", "TR" + row.get("id"));
                }
                if ("2".equals(str(row.get("defaultStatus")))) // 2: the default address (the apps' value), 1: not
                    for (Map<String, Object> x : visible(table, me)) if (x != row) x.put("defaultStatus", 1);
                place(s.getOrDefault("in", "id"), publicView(row), res);
                if (s.containsKey("code")) pay(r, s, me, row, res);
                else if (s.containsKey("acc") && me != null) credit(s, me, row, amount(r, s, row, me));
                if (!s.containsKey("code") && me != null) ledger(s.get("led"), 1, me, row, amount(r, s, row, me));
                if (s.containsKey("peer") && !s.containsKey("code") && me != null) peer(s.get("peer"), s.get("led"), r, row, amount(r, s, row, me));
                return envelope(1000, "操作成功", withExtra(r.name, res));
            }
            default:
                if (s.containsKey("paid")) res.put("data", visible("paid", me).stream()
                        .anyMatch(x -> x.get("order_code").equals(r.get(s.get("paid")))) ? 2 : 1);
                if (s.containsKey("code")) for (Map<String, Object> x : visible(s.get("code"), me))
                    if (ids(r, s.get("code")).contains(str(x.get("id"))))
                        pay(r, s, me, x, res);
                return envelope(1000, "成功", withExtra(r.name, res));
        }
    }

    /** own=: sets fields on the account's own record of a table (its state, e.g. of a level), copied from the record it sees first. */
    private void own(String spec, Req r, Map<String, Object> me) {
        String[] ts = spec.split(";"), tm = ts[0].split("[:=]");
        Map<String, Object> rec = named(ts[0], r, me);
        if (rec == null) return;
        if (!me.get("id").equals(rec.get("_owner"))) {
            rec = new LinkedHashMap<>(rec);
            rec.remove("_seed");
            rec.put("id", nextId++);
            rec.put("_owner", me.get("id"));
            tables.get(tm[0]).add(rec);
        }
        for (String fv : ts[1].split(",")) {
            String[] kv = fv.split(":");
            if (!kv[1].startsWith("+")) set(fv, rec);
            else {
                double sum = dbl(rec.get(kv[0])) + dbl(rec.get(kv[1].substring(1)));
                rec.put(kv[0], whole(sum));
            }
        }
    }

    /** The signing page (/sign/...?token=, the address get_sign_url gives): its link signs the account and leads to the platform's return address. */
    private boolean signPage(HttpExchange ex, Req r) throws IOException {
        String back = null, token = r.get("token");
        synchronized (this) {
            Map<String, Object> me = account(r);
            if (me == null) return false;
            if (r.path.endsWith("/done")) {
                me.put("openStatus", 4);
                for (Map<String, Object> x : tables.getOrDefault("sign", new ArrayList<>()))
                    if (str(x.get("platform")).equals(String.valueOf(r.platform))) back = str(x.get("backUrl"));
            }
        }
        if (back == null) {
            send(ex, 200, "text/html;charset=UTF-8", ("<html><body><p>电子签约</p><a href=\"" + r.path + "/done?token=" + token
                    + "\">确认签约</a></body></html>").getBytes(StandardCharsets.UTF_8));
            return true;
        }
        ex.getResponseHeaders().set("Location", back);
        send(ex, 302, "text/html", new byte[0]);
        return true;
    }

    /** A pay call (code=): its record's code (given if none), answered; the code screen's SMS code; the payment kept to confirm. */
    private void pay(Req r, Map<String, String> s, Map<String, Object> me, Map<String, Object> row, Map<String, Object> res) {
        if (orderCode(row).isEmpty()) row.put("order_code", "PAY" + row.get("id"));
        ((Map<String, Object>) res.get("map")).put("myCode", orderCode(row));
        ((Map<String, Object>) res.get("map")).put("payCode", orderCode(row));
        if (me == null) return;
        String type = r.get("pay_type", "payType", "type");
        if ("6".equals(type) || "7".equals(type)) newCode(str(me.get("telephone")));
        Map<String, Object> p = new LinkedHashMap<>(Map.of("order_code", orderCode(row), "_owner", me.get("id"), "_row", row, "_spec", s));
        p.put("_type", type);
        p.put("_amount", s.containsKey("due") ? due(s.get("due"), r, me) : amount(r, s, row, me));
        tables.computeIfAbsent("pay", k -> new ArrayList<>()).add(p);
    }

    /** A payment's amount (amt=): the first of the request's param, the record's field or the account's that is set. */
    private double amount(Req r, Map<String, String> s, Map<String, Object> row, Map<String, Object> me) {
        for (String f : s.getOrDefault("amt", "payMoney,pay_price,total_money,price,pay_money").split(",")) {
            String v = r.get(f) != null ? r.get(f) : !str(row.get(f)).isEmpty() ? str(row.get(f)) : str(me.get(f));
            if (!v.isEmpty()) return dbl(v);
        }
        return 0;
    }

    /** due=: what the account still owes on the record the request names, that record's field less the account's own. */
    private double due(String spec, Req r, Map<String, Object> me) {
        int cut = spec.lastIndexOf(':');
        Map<String, Object> rec = named(spec.substring(0, cut), r, me);
        String field = spec.substring(cut + 1);
        return rec == null ? 0 : dbl(rec.get(field)) - dbl(me.get(field));
    }

    /** table[:field=param]: the first record of the table this account sees whose field equals the param (or the value given in its place). */
    private Map<String, Object> named(String spec, Req r, Map<String, Object> me) {
        String[] tm = spec.split("[:=]");
        String want = tm.length < 3 ? null : r.get(tm[2]) != null ? r.get(tm[2]) : tm[2];
        if (tm.length == 1 && tm[0].equals("user")) return me; // the asking account itself
        for (Map<String, Object> x : visible(tm[0], me)) {
            String v = want == null ? null : str(x.get(tm[1]));
            if (want == null || want.equals(v) || v.matches("-?[\\d.]+") && dbl(want) == dbl(v)) return x;
        }
        return null;
    }

    /** Applies the account's kept payment of this code once: its record's done= fields, acc= and a balance payment (6);
     *  false (nothing applied) when a balance payment is more than the balance. */
    private boolean confirm(String code, Map<String, Object> me) {
        for (Map<String, Object> p : visible("pay", me)) {
            Object row = p.get("_row");
            if (!code.equals(p.get("order_code")) || row == null) continue;
            Map<String, String> s = (Map<String, String>) p.get("_spec");
            double amount = (Double) p.get("_amount");
            if ("6".equals(p.get("_type")) && amount > dbl(me.get("balance"))) return false;
            p.remove("_row");
            if (s.containsKey("done")) set(s.get("done"), (Map<String, Object>) row);
            if (s.containsKey("drop")) {
                List<String> ids = Arrays.asList(str(((Map<String, Object>) row).get(s.get("drop").split(":")[1])).split(","));
                tables.getOrDefault(s.get("drop").split(":")[0], new ArrayList<>()).removeIf(x -> ids.contains(str(x.get("id"))));
            }
            if ("6".equals(p.get("_type"))) me.put("balance", dbl(me.get("balance")) - amount);
            credit(s, me, (Map<String, Object>) row, amount);
            ledger(s.get("led"), 1, me, (Map<String, Object>) row, amount);
            return true;
        }
        return true;
    }

    /** acc=: adds the amount (or the record's field) to the account's fields, or takes it from them. */
    private void credit(Map<String, String> s, Map<String, Object> me, Map<String, Object> row, double amount) {
        for (String f : s.getOrDefault("acc", "").split(",")) {
            if (f.contains("?")) {
                String[] fv = f.substring(f.indexOf('?') + 1).split("=");
                if (!fv[1].equals(str(row.get(fv[0])))) continue;
                f = f.substring(0, f.indexOf('?'));
            }
            String[] fr = f.split(":");
            double v = fr.length > 1 ? Arrays.stream(fr[1].split("\\*")).mapToDouble(m -> dbl(row.get(m))).reduce(1, (a, b) -> a * b) : amount;
            if (!f.isEmpty()) me.put(fr[0].substring(0, fr[0].length() - 1), dbl(me.get(fr[0].substring(0, fr[0].length() - 1))) + (fr[0].endsWith("+") ? v : -v));
        }
    }

    /** peer=: the acc= fields of the account(s) whose fields equal the request's params (a transfer's receiver) get the amount. */
    private void peer(String spec, String led, Req r, Map<String, Object> row, double amount) {
        for (Map<String, Object> a : peers(spec, r)) {
            credit(Map.of("acc", spec.split(";")[1]), a, row, amount);
            ledger(led, 2, a, row, amount);
        }
    }

    /** peer=: the account(s) whose fields equal the request's params. */
    private List<Map<String, Object>> peers(String spec, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : tables.getOrDefault("user", new ArrayList<>())) {
            boolean named = true;
            for (String pf : spec.split(";")[0].split("\\+")) named &= r.get(pf.split(":")[0]) != null && r.get(pf.split(":")[0]).equals(str(a.get(pf.split(":")[1])));
            if (named) out.add(a);
        }
        return out;
    }

    /** sms=, peer=, low=: the refusal of a save that moves the account's money, before it changes anything (null: it may go on). */
    private Map<String, Object> refused(Map<String, String> s, Req r, Map<String, Object> me) {
        String code = r.get(s.getOrDefault("sms", ""));
        if (s.containsKey("sms") && (code == null || !code.equals(codes.get(str(me.get("telephone")))))) return envelope(1005, "验证码错误", null);
        if (s.containsKey("peer") && !s.containsKey("code") && peers(s.get("peer"), r).isEmpty()) return envelope(1003, "转账账户不存在", null);
        if (!s.containsKey("low") || s.containsKey("code")) return null;
        Map<String, Object> after = new HashMap<>(me), row = new HashMap<>(r.p); // the record as the request would set it
        credit(s, after, row, amount(r, s, row, me));
        for (String f : after.keySet()) if (dbl(after.get(f)) < 0 && dbl(after.get(f)) < dbl(me.get(f))) return envelope(1006, s.get("low"), null);
        return null;
    }

    /** led=: the ledger row (table trial) of a move of the account's money; side 1: the account that moves it, 2: the peer it names. */
    private void ledger(String led, int side, Map<String, Object> acc, Map<String, Object> rec, double amount) {
        String[] ts = led == null ? new String[0] : led.split(":");
        if (ts.length <= side) return;
        if (orderCode(rec).isEmpty()) rec.put("order_code", "T" + rec.get("id"));
        Map<String, Object> t = new LinkedHashMap<>(Map.of("id", nextId++, "info_type", Long.parseLong(ts[0]), "status", Long.parseLong(ts[side]),
                "info_money", amount, "order_code", orderCode(rec), "info_id", rec.get("id"), "type", side, "createTime", System.currentTimeMillis(),
                "_owner", acc.get("id"), "_rec", rec));
        t.put("pay_type", toInt(str(rec.getOrDefault("pay_type", rec.get("type"))), 0));
        tables.computeIfAbsent("trial", k -> new ArrayList<>()).add(t);
    }

    /* ---------------------------------------------------------------- accounts */

    private Map<String, Object> sendCode(Req r) {
        String tel = r.get("telephone", "mobile", "phone", "tel");
        Map<String, Object> me = account(r);
        if (tel == null && me != null) tel = str(me.get("telephone"));
        if (tel == null) return envelope(1006, "请输入手机号", null);
        newCode(tel);
        Map<String, Object> res = result();
        res.put("data", 1);
        res.put("map", new LinkedHashMap<>(Map.of("myCode", "", "tCode", "", "infoId", "")));
        return envelope(1000, "验证码已发送", res);
    }

    /** A new verification code for tel, as an SMS carries it (printed for a person trying the app). */
    private void newCode(String tel) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(tel, code);
        System.out.println("[stand-in] verification code for " + tel + ": " + code);
    }

    private Map<String, Object> register(Req r, boolean wx) {
        String tel = r.get("telephone", "mobile");
        String code = r.get("code", "verificationCode");
        String openId = r.get("openId");
        if (tel == null) return envelope(1006, "请输入手机号", null);
        if (code == null || !code.equals(codes.get(tel))) return envelope(1005, "验证码错误", null);
        Map<String, Object> acc = null;
        for (Map<String, Object> a : byTel(tel)) if (toInt(str(a.get("isType")), 1) == r.platform) acc = a;
        if (acc != null && !wx) return envelope(1004, "该手机号已注册", null);
        if (acc == null) {
            if (!wx && r.get("password") == null) return envelope(1006, "请输入密码", null);
            acc = (Map<String, Object>) new Json(Json.write(userDefaults)).value(); // deep copy
            long id = nextId++;
            acc.put("id", id);
            acc.put("telephone", tel);
            acc.put("username", tel.length() > 4 ? "用户" + tel.substring(tel.length() - 4) : tel);
            acc.put("recoCode", "R" + id);
            acc.put("recommendCode", "R" + id); // UI 2/3 read it under this name
            acc.put("isType", r.platform);
            acc.put("inviteCode", r.p.getOrDefault("recommendCode", ""));
            acc.put("createTime", System.currentTimeMillis());
            acc.put("_password", r.p.getOrDefault("password", ""));
            tables.computeIfAbsent("user", k -> new ArrayList<>()).add(acc);
        }
        if (openId != null) acc.put("_openId", openId);
        codes.remove(tel);
        String token = newToken(acc);
        Map<String, Object> res = loginBean(acc, token);
        return envelope(1000, "注册成功", res);
    }

    private Map<String, Object> login(Req r) {
        List<Map<String, Object>> accs = new ArrayList<>();
        String openId = r.get("openId");
        String tel = r.get("telephone", "mobile");
        int logType = toInt(r.get("logType"), 0);
        if (openId != null) {
            for (Map<String, Object> a : tables.getOrDefault("user", new ArrayList<>()))
                if (openId.equals(a.get("_openId"))) accs.add(a);
            if (accs.isEmpty()) return envelope(1007, "请先绑定手机号", null);
        } else {
            if (tel == null) return envelope(1006, "请输入手机号", null);
            accs = byTel(tel);
            if (accs.isEmpty()) return envelope(1003, "该手机号未注册", null);
        }
        if (logType > 0) accs.removeIf(a -> toInt(str(a.get("isType")), 1) != logType);
        if (accs.isEmpty()) return envelope(1003, "该平台下没有此账号", null);
        if (accs.size() > 1) return envelope(1242, "该手机号在多个平台注册，请选择登录平台", null);
        Map<String, Object> acc = accs.get(0);
        if (openId == null && !String.valueOf(r.get("password")).equals(acc.get("_password")))
            return envelope(1002, "账号或密码错误", null);
        String token = newToken(acc);
        Map<String, Object> res = result();
        res.put("token", token);
        res.put("map", loginBean(acc, token));
        return envelope(1000, "登录成功", res);
    }

    private Map<String, Object> loginBean(Map<String, Object> acc, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tel", acc.get("telephone"));
        m.put("token", token);
        m.put("realName", acc.get("realName"));
        m.put("nickname", acc.get("username"));
        m.put("idCode", acc.get("idCode"));
        m.put("headPic", acc.get("userHead"));
        m.put("userType", acc.getOrDefault("roleType", 0));
        m.put("recommendCode", acc.get("recoCode"));
        m.put("isType", acc.get("isType"));
        m.put("agreeStatus", acc.getOrDefault("agreeStatus", 0));
        m.put("hasRui", acc.getOrDefault("hasRui", 0));
        m.put("agreeList", new ArrayList<>());
        m.values().removeIf(v -> v == null);
        return m;
    }

    private String newToken(Map<String, Object> acc) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, ((Number) acc.get("id")).longValue());
        return t;
    }

    private Map<String, Object> account(Req r) {
        Long id = tokens.get(r.get("token"));
        if (id == null) return null;
        for (Map<String, Object> a : tables.getOrDefault("user", new ArrayList<>()))
            if (((Number) a.get("id")).longValue() == id) return a;
        return null;
    }

    private List<Map<String, Object>> byTel(String tel) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : tables.getOrDefault("user", new ArrayList<>()))
            if (tel.equals(str(a.get("telephone")))) out.add(a);
        return out;
    }

    /* ---------------------------------------------------------------- uploads */

    /** Qiniu form upload (POST / with token, key, file; the SDK's zone pointed here): the file is then served at /key. */
    private Map<String, Object> qiniuPut(Req r) {
        Object[] f = r.files.get(0);
        String key = r.get("key") != null ? r.get("key") : String.valueOf(nextId++);
        files.put(key, new Object[]{f[2], f[3]});
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("hash", Integer.toHexString(Arrays.hashCode((byte[]) f[3])));
        return m;
    }

    private Map<String, Object> upload(Req r, Map<String, Object> res) {
        List<Object> list = new ArrayList<>();
        Map<String, Object> first = null;
        for (Object[] f : r.files) {
            String fn = (String) f[1];
            String ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
            long id = nextId++;
            files.put(id + ext, new Object[]{f[2], f[3]});
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("path", "http://" + r.host + "/upload/" + id + ext);
            m.put("url", m.get("path"));
            m.put("name", fn);
            m.put("width", 0);
            m.put("height", 0);
            list.add(m);
            if (first == null) first = m;
        }
        if (first == null) return null;
        res.put("map", first);
        res.put("list", list);
        res.put("data", first.get("path"));
        res.put("count", list.size());
        return first;
    }

    /* ---------------------------------------------------------------- store helpers */

    /** The records of a table this account may see: newest created first, then the seed records. */
    private List<Map<String, Object>> visible(String table, Map<String, Object> me) {
        return visible(table, me, false);
    }

    /** all: every account's records (all=), else the ones this account may see. */
    private List<Map<String, Object>> visible(String table, Map<String, Object> me, boolean all) {
        List<Map<String, Object>> out = new ArrayList<>(), seeds = new ArrayList<>();
        for (Map<String, Object> x : tables.getOrDefault(table, new ArrayList<>()))
            if (x.containsKey("_seed")) seeds.add(x);
            else if (all || mine(x, me)) out.add(0, x);
        out.addAll(seeds);
        return out;
    }

    /** Ownerless, the account's own or taken by it (takeId, take=). */
    private static boolean mine(Map<String, Object> x, Map<String, Object> me) {
        Object o = x.get("_owner");
        return o == null || (me != null && (o.equals(me.get("id")) || me.get("id").equals(x.get("takeId"))));
    }

    /** The ids a detail or save names: its key= param when given, else the record ids the request names. */
    private static List<String> ids(Req r, Map<String, String> s, String table) {
        return s.containsKey("key") && r.get(s.get("key")) != null ? List.of(r.get(s.get("key"))) : ids(r, table);
    }

    private static String orderCode(Map<String, Object> x) {
        return str(x.getOrDefault("order_code", x.get("orderCode")));
    }

    /** The record id(s) a request names: id, idStr/ids (comma list), <table>Id, or any *Id / *_id field. */
    private static List<String> ids(Req r, String table) {
        String camel = toCamel(table);
        String v = r.get("id", "idStr", "ids", camel + "Id", table + "_id", camel + "Ids");
        if (v == null) for (Map.Entry<String, String> e : r.p.entrySet()) {
            String k = e.getKey();
            if ((k.endsWith("Id") || k.endsWith("_id")) && !e.getValue().isEmpty()
                    && !Arrays.asList("deviceId", "openId", "dev_id", "userId", "user_id").contains(k)) {
                v = e.getValue();
                break;
            }
        }
        List<String> out = new ArrayList<>();
        if (v != null) for (String s : v.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private void place(String where, Map<String, Object> view, Map<String, Object> res) {
        for (String w : where.split(",")) {
            if (w.equals("data")) res.put("data", view);
            else if (w.equals("map")) res.put("map", view);
            else if (w.equals("id")) {
                res.put("data", view.get("id"));
                res.put("map", new LinkedHashMap<>(Map.of("id", view.get("id"))));
            } else if (w.startsWith("map.")) {
                String[] nf = w.substring(4).split("=");
                ((Map<String, Object>) res.get("map")).put(nf[0], nf.length < 2 ? view : view.getOrDefault(nf[1], new ArrayList<>()));
            }
        }
    }

    private static void rename(String ren, String key, Object value, Map<String, Object> into) {
        for (String pair : ren.split(",")) {
            String[] kv = pair.split(":");
            if (kv[0].equals(key)) for (String f : kv[1].split("\\+")) into.put(f, value);
        }
    }

    private static void set(String spec, Map<String, Object> into) {
        for (String pair : spec.split(",")) {
            String[] kv = pair.split(":");
            into.put(kv[0], kv[1].matches("-?\\d+") ? (Object) Long.parseLong(kv[1]) : kv[1]);
        }
    }

    /** A copy without internal fields ("_..."), with snake_case and camelCase aliases of every key. */
    private static Map<String, Object> publicView(Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            Object v = e.getValue();
            if (v instanceof Map) v = publicView((Map<String, Object>) v);
            if (v instanceof List) {
                List<Object> l = new ArrayList<>();
                for (Object o : (List<Object>) v) l.add(o instanceof Map ? publicView((Map<String, Object>) o) : o);
                v = l;
            }
            out.put(e.getKey(), v);
        }
        for (Map.Entry<String, Object> e : new ArrayList<>(out.entrySet())) {
            String k = e.getKey();
            String snake = k.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT);
            out.putIfAbsent(snake, e.getValue());
            out.putIfAbsent(toCamel(k), e.getValue());
        }
        return out;
    }

    private Map<String, Object> withExtra(String name, Map<String, Object> res) {
        Object x = extra.get(name);
        if (!(x instanceof Map)) return res;
        for (Map.Entry<String, Object> e : ((Map<String, Object>) x).entrySet()) {
            Object cur = res.get(e.getKey());
            if (cur instanceof Map && e.getValue() instanceof Map) {
                for (Map.Entry<String, Object> m : ((Map<String, Object>) e.getValue()).entrySet())
                    ((Map<String, Object>) cur).putIfAbsent(m.getKey(), m.getValue());
            } else if (cur == null || (cur instanceof List && ((List<?>) cur).isEmpty())) res.put(e.getKey(), e.getValue());
        }
        return res;
    }

    private static Map<String, Object> result() {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("count", 0);
        res.put("allPageNumber", 0);
        res.put("list", new ArrayList<>());
        res.put("map", new LinkedHashMap<>());
        return res;
    }

    private static Map<String, Object> envelope(int key, String message, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("message", message);
        m.put("result", result);
        return m;
    }

    private static String toCamel(String s) {
        StringBuilder b = new StringBuilder();
        boolean up = false;
        for (char c : s.toCharArray()) {
            if (c == '_') up = b.length() > 0;
            else {
                b.append(up ? Character.toUpperCase(c) : c);
                up = false;
            }
        }
        return b.toString();
    }

    /** The worth of a JSON list of goods: the sum of proxyPrice x num. */
    private static double worth(String json) {
        double sum = 0;
        if (json != null) for (Object o : (List<Object>) new Json(json).value()) {
            Map<String, Object> g = (Map<String, Object>) o;
            sum += dbl(g.get("proxyPrice")) * dbl(g.get("num"));
        }
        return sum;
    }

    private static double dbl(Object o) {
        try {
            return Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A sum kept as a whole number when it is one (as the seed's counts are). */
    private static Object whole(double sum) {
        return sum == Math.rint(sum) ? (Object) (long) sum : sum;
    }

    private static int toInt(String s, int dflt) {
        try {
            return s == null ? dflt : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o instanceof String ? (String) o : (o instanceof Map || o instanceof List) ? Json.write(o) : String.valueOf(o);
    }

    /* ---------------------------------------------------------------- tiny JSON */

    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    i++; // ':'
                    m.put(k, value());
                    ws();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.matches("-?\\d{1,18}")) return Long.parseLong(n);
            return Double.parseDouble(n);
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++; // opening quote
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else b.append(c);
            }
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(o, b);
            return b.toString();
        }

        private static void write(Object o, StringBuilder b) {
            if (o == null) b.append("null");
            else if (o instanceof Map) {
                b.append('{');
                Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) o).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<?, ?> e = it.next();
                    quote(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                    if (it.hasNext()) b.append(',');
                }
                b.append('}');
            } else if (o instanceof List) {
                b.append('[');
                List<?> l = (List<?>) o;
                for (int k = 0; k < l.size(); k++) {
                    if (k > 0) b.append(',');
                    write(l.get(k), b);
                }
                b.append(']');
            } else if (o instanceof Number || o instanceof Boolean) b.append(str(o));
            else quote(String.valueOf(o), b);
        }

        private static void quote(String v, StringBuilder b) {
            b.append('"');
            for (char c : v.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
