/*
 * Sends one command to the business server as a URL-encoded POST and splits the reply into a
 * CopsData. The first line of the reply is the type and the rest is the data. Every failure comes
 * back as a result rather than an exception: a non-200 status carries the status as its type, and
 * errors during the exchange carry ER_EXCHANGE. In both cases the data is a JSON object with er
 * and msg. One HttpClient is shared by all calls.
 */
package com.telvazo.tool;

import com.kanq.cops.iface.UserInfo;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import com.alibaba.fastjson.JSONObject;

/**
 * 向业务服务器(Config.sys_cops_addr)发送命令：POST 表单 busi、only(用户会话)、cmd，
 * 应答为 "m_nType\nm_sData"
 */
public class ReqServer {
    /** 与服务器的交换失败时的返回类型 */
    public static final long ER_EXCHANGE = -2;

    /**
     * Shared by every request; connecting may take up to 10 seconds, and the whole exchange is
     * limited to 60 seconds below.
     */
    private static final HttpClient client = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10)).build();

    /**
     * @param user 当前用户信息
     * @param busi 表示正在使用的数据服务器名称("" 为缺省)
     * @param cmd  命令
     * @return 从不为 null；交换失败时 m_nType 非 0，m_sData 为 {"er":..,"msg":..}
     */
    public static CopsData getDataResult(UserInfo user, String busi, String cmd) {
        CopsData copsData = new CopsData();
        // A null user or null field is sent as an empty parameter; form encoding turns spaces into
        // "+".
        String form = "busi=" + encode(busi) + "&only=" + encode(user == null ? null : user.m_sOnly)
                + "&cmd=" + encode(cmd);
        try {
            // An empty or malformed sys_cops_addr makes URI.create throw IllegalArgumentException,
            // which is caught as ER_EXCHANGE.
            HttpRequest request = HttpRequest.newBuilder(URI.create(Config.sys_cops_addr))
                    .timeout(Duration.ofSeconds(60))
                    .header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .POST(HttpRequest.BodyPublishers.ofString(form, StandardCharsets.UTF_8)).build();
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            if (response.statusCode() != 200) {
                // HTTP 500 gives m_nType 500 and m_sData {"er":500,"msg":"HTTP 500"}.
                return failed(copsData, response.statusCode(), "HTTP " + response.statusCode());
            }
            String body = response.body();
            int nl = body.indexOf('\n');
            // Body "0\n{...}" gives type 0 and data "{...}". Body "3" gives type 3 and data "". A
            // non-numeric first line throws NumberFormatException, which ends as ER_EXCHANGE.
            copsData.m_nType = Long.parseLong((nl < 0 ? body : body.substring(0, nl)).trim());
            copsData.m_sData = nl < 0 ? "" : body.substring(nl + 1);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that callers up the stack can still see the
            // interruption.
            Thread.currentThread().interrupt();
            return failed(copsData, ER_EXCHANGE, e.toString());
        } catch (Exception e) {
            return failed(copsData, ER_EXCHANGE, e.toString());
        }
        return copsData;
    }

    private static CopsData failed(CopsData copsData, long type, String msg) {
        // An ordered JSONObject keeps "er" before "msg" in the output.
        JSONObject er = new JSONObject(true);
        er.put("er", type);
        er.put("msg", msg);
        copsData.m_nType = type;
        copsData.m_sData = er.toJSONString();
        return copsData;
    }

    /** 命令中单引号字符串参数的内容：单引号写两次 */
    public static String quote(String value) {
        // O'Neil becomes O''Neil, as the role test expects.
        return value == null ? null : value.replace("'", "''");
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}
