/*
 * Flat record of one score or sale entry. It holds ids, type and status codes, amounts and rates
 * kept as strings, bank and account details, and a long creation timestamp. Among the rate fields,
 * only cash_rate is numeric.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class ScoreRecordVO implements BaseModel {

    public int id;
    public int user_id;
    public int info_id;
    public int info_type;
    public int score_type;
    public int order_id;
    public int status;
    public String by_name;
    public int by_user_id;
    public String score;
    public String sale_money;
    public String sale_rate;
    public int cash_rate;
    public String bank_username;
    public String bank_code;
    public long create_time;
    public String order_code;
    public String zhi_name;
    public String zhi_account;
    public String other_info;
    public String other_money;
    public int second_type;
    public int first_status;

}
