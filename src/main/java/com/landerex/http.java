/*
 * Queries remote traffic pages for driver licence details, driver violations, vehicle registration
 * and vehicle violations by posting form data, reading the HTML reply line by line, and cutting
 * table cells out of it with the str helpers. Each driver or vehicle query stores the caller's
 * object in a field, sends the request, then passes the text to a read method that fills that same
 * object or appends records to the shared lists bswfs and driverwfs, which callers fetch through
 * the getters. The driver and vehicle queries catch their exceptions and report failure by setting
 * state to 8 with a message in info. Two AsyncTask inner classes send short log messages off the
 * calling thread.
 */
package com.landerex;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class http {
    private wfinfo wfdetail;
    private int xh=0;
    /**
     * Current vehicle; getvehicleinfo and getwfinfo replace it, and wfdo, vehicleread, getoneinfo
     * and the list-based post read or update it.
     */
    private vehicle vehicle=new vehicle();
    /**
     * Current driver; getdriverinfo and getdriverwfinfo replace it before parsing, so
     * driverinforead and driverwfread write into the caller's object.
     */
    private driver driverData=new driver();
    public  String updateDataTime="";
     List<wfinfo> wdwfs=new ArrayList<wfinfo>();
     /**
      * Vehicle violation records appended by wfdo and getoneinfo; nothing here clears it, so
      * records from earlier queries on the same instance stay in it and count toward wfdo's paging
      * check.
      */
     List<wfinfo> bswfs=new ArrayList<wfinfo>();
     /**
      * Driver violation records appended by driverwfread, kept across calls in the same way.
      */
     List<driverwfinfo> driverwfs=new ArrayList<driverwfinfo>();
     List<NameValuePair> nvpsref=new ArrayList<NameValuePair>();

    /**
     * Sends a body-less POST and returns the reply with its line breaks removed, since readLine
     * strips them. The reader uses the platform default charset. Any exception gives "".
     */
    public String post(String url,String jszh) {
        StringBuilder sb = new StringBuilder();
        try {
            HttpPost httppost = new HttpPost(url);
            HttpClient httpclient= new DefaultHttpClient();
            // The timeouts go on this client's own params before execute, so each one, 20000 ms,
            // applies only to this request.
            HttpParams httpParameters = httpclient.getParams();
            //连接超时
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            //读取超时
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity httpentity = response.getEntity();
            InputStream inputstream = httpentity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader( inputstream));
            String line = "";
            while((line = reader.readLine()) != null) // 读取数据
            {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Builds a message of the form "<累积记分>:<准驾车型>:" and hands it to Taskdriver, so this returns
     * before the upload finishes.
     */
    public void saveLog(driver record){
        String message=record.累积记分+":";
        message+=record.准驾车型+":";
        (new Taskdriver()).execute(message);
    }
    /**
     * Posts the code as field wfxw, GBK-encoded, reads the GBK reply up to and including the first
     * line holding </body>, and returns readwfdm's three-field string, or "" on any exception.
     */
    public String getdm(String wfdm){
        StringBuilder sb = new StringBuilder();
        try {
            String strUrl ="http://www.gsgajt.gov.cn:9080/GajtQuery/queryWfxw.queryInfo?method=getWfxwList";

                BasicNameValuePair Values1 = new BasicNameValuePair("wfxw", wfdm);
                BasicNameValuePair Values4 = new BasicNameValuePair("query_bt", "查询");
            List<NameValuePair> list1=new ArrayList<NameValuePair> ();
            list1.add(Values1);
            list1.add(Values4);

                HttpEntity requesthttpentity = new UrlEncodedFormEntity(list1, "GBK");
            HttpPost httppost = new HttpPost(strUrl);
            httppost.setEntity(requesthttpentity);
            HttpClient   httpclient= new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity httpentity = response.getEntity();
            InputStream inputstream = httpentity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader( inputstream,"GBK"));
            String line = "";
            while((line = reader.readLine()) != null) // 读取数据
            {    Log.d("test1","查询返回信息行:"+line);
                sb.append(line);

                // The line holding </body> is appended before the break, so the closing tag is
                // part of the text handed to readwfdm.
                if (line.indexOf("</body>")>-1){
                    break;
                }
            }
            reader.close();
            return readwfdm(sb.toString());
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }public String readwfdm(String tmp){String result="";
        String data=new str().getStr(tmp,"违法记分","</table>");
        data=new str().getSimpleStr(data);
        List<String> trs= new str().getArrayStr(data,"<td>","</td>");
        if(trs.size()>4)        result=trs.get(3)+"<#>"+trs.get(4)+"<#>"+trs.get(1)+"<#>";

        return result;
    }
    public wfinfo getwfdetail(){
        return wfdetail;
    }
    /**
     * Sends each distinct reason at most once per stored flag. The database value is set to "1"
     * before the task starts, so a failed upload still counts as sent, and a second call with the
     * same reason does nothing.
     */
    public void saveLog(String reason){
        if(!(new database().getValue(reason)).equals("1")){
            (new database()).setValue(reason,"1");
            (new Task()).execute(reason);
        }
    }
    /**
     * URL-encodes the text as UTF-8 and joins the first three percent escapes into one 24-bit
     * number. For input encoding as "%E4%B8%AD", the split gives ["", "E4", "B8", "AD"], so the
     * result is 228*65536 + 184*256 + 173 = 14989485. Fewer than three escapes, or plain
     * characters between them, make the indexing or parseInt throw, and only the encoding
     * exception is caught here.
     */
    public int getBa(String tt){int result=0;
        try {
            String tt2 = URLEncoder.encode(tt, "utf-8");
            String[] lists=tt2.split("%");
            int a=Integer.parseInt(lists[1],16);
            int b=Integer.parseInt(lists[2],16);
            int c=Integer.parseInt(lists[3],16);
            result=(a*256*256+b*256+c);
            Log.d("test1",String.valueOf(a*256*256+b*256+c));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }
    public String checkcode(){String result="";
        char[] arr={'2','3','4','5','6','7','8','9','A','B','C','D','E','F','G','H','J','K','L','M','N','P','Q','R','S','T','U','V','W','X','Y','Z'};
        for(int i=0;i<5;i++){
            int a= (int)Math.floor(Math.random() * 32) ;
            result+=arr[a];
        }
        return result;
    }

    /**
     * Posts the identity number, name and file number with a Referer header. It reads the reply in
     * the charset named by Content-Type and parses it with driverinforead into data, which is also
     * stored in driverData. If the request or parsing throws, data gets state 8 and a connection
     * message.
     */
    public void getdriverinfo(driver data ){
        driverData=data;
        String strUrl ="http://wg.gsgajt.gov.cn:9080/GajtQuery/queryWfxw.queryInfo?method=getDriverInfo";
        String Referer="http://wg.gsgajt.gov.cn:9080/GajtQuery/queryinfo/queryDriver_main.jsp";
        StringBuilder sb = new StringBuilder();
        try {
                BasicNameValuePair Values1 = new BasicNameValuePair("sfzmhm", data.jszh);
                BasicNameValuePair Values2 = new BasicNameValuePair("xm", data.name);
                BasicNameValuePair Values3 = new BasicNameValuePair("dabh",data.dabh);
                BasicNameValuePair Values4 = new BasicNameValuePair("button", "查 询");
            List<NameValuePair> list1=new ArrayList<NameValuePair> ();
            list1.add(Values1);
            list1.add(Values2);
            list1.add(Values3);
            list1.add(Values4);

                HttpEntity requesthttpentity = new UrlEncodedFormEntity(list1, "GBK");
            HttpPost httppost = new HttpPost(strUrl);
            httppost.setEntity(requesthttpentity);
            httppost.setHeader("Referer", Referer);
            HttpClient   httpclient= new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity httpentity = response.getEntity();
            InputStream inputstream = httpentity.getContent();
            // UTF-8 applies only when no charset is declared. A declared gb2312 or utf-8 both
            // become GBK just below, and any other name is used as given.
            String encode="UTF-8";
            if (httpentity.getContentType()!=null){
                HeaderElement[] values = httpentity.getContentType().getElements();
                if (values.length > 0) {
                    NameValuePair param = values[0].getParameterByName("charset");
                    if (param != null) {
                        encode = param.getValue().toLowerCase();
                        new system().p("获取的编码:"+encode);
                        if(encode.equals("gb2312"))encode="GBK";
                        if(encode.equals("utf-8"))encode="GBK";
                    }
                }
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream,encode));
            String line = "";
            while((line = reader.readLine()) != null) // 读取数据
            {   Log.d("test1",line);
                // Unlike getdm, the break comes before the append, so the closing line is left out
                // of the parsed text.
                if (line.indexOf("</html>")>-1)break;
                sb.append(line);
            }
            driverinforead(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            data.state=8;
            data.info="连接服务器出现错误，请稍候再试。。。";
        }
    }
    /**
     * Sends a handwritten HTTP/1.1 POST over a plain socket and passes the raw reply, status line
     * and headers included, to driverwfread. The caller must have put a session value in
     * data.cookie, since it goes out as the Cookie header. Exceptions set driverData's state to 8.
     */
    public void getdriverwfinfo(driver data ){
        driverData=data;

        StringBuilder sb = new StringBuilder();
        StringBuilder wfhtml = new StringBuilder();
        String ref="";
        ref="/InfoSerchI/ShowDrvinfoI.aspx?";
        // The one-argument URLEncoder.encode uses the platform default charset, so non-ASCII names
        // are encoded in that charset.
        ref+="zjhm="+URLEncoder.encode(data.jszh);
        ref+="&drvname="+URLEncoder.encode(data.name);
        ref+="&dabh="+URLEncoder.encode(data.dabh);
        // 页面表单固定的状态字段及查询按钮
        String wfpost="__VIEWSTATE=%2FwEPDwUKLTgzODY2ODA4NQ9kFgICAw9kFhgCAQ8PFgIeBFRleHQFCjIwMjAtMDUtMTRkZAIDDw8WAh8ABQoyMDE0LTA1LTE0ZGQCBQ8PFgIfAAUCLS1kZAIHDw8WAh8ABQTnlJhIZGQCCQ8PFgIfAAUIMTDlubTmnJ9kZAILDw8WAh8ABQoyMDEwLTA1LTE0ZGQCDQ8PFgIfAAUCQTJkZAIPDw8WAh8ABQEzZGQCEQ8PFgIfAAUKMjAwNC0wNS0xNGRkAhMPDxYCHwAFCjIwMjAtMDUtMTRkZAIVDw8WAh8ABQExZGQCFw8PFgIfAAUG5q2j5bi4ZGRkSmIcaYYyx5po07L4hg7uXSNuO9gQGPDIOrKUtCmzTQg%3D&__EVENTVALIDATION=%2FwEWAgLcrrfVAgKM54rGBlQVfZezdOucKq6l4fhlibPbqeE5ax45lI2geBqFXY2c&Button1=%E8%BF%9D%E6%B3%95%E6%9F%A5%E8%AF%A2";

        try {
                    Socket s;
                    s = new Socket("www.gsgajt.gov.cn",9999);
                    OutputStream out = s.getOutputStream();
                    PrintWriter output = new PrintWriter( out, true);

                    sb.append("POST "+ref+" HTTP/1.1\r\n");
                    sb.append("Host: www.gsgajt.gov.cn:9999\r\n");
                    sb.append("Connection: keep-alive\r\n");
                    // Content-Length counts characters, which matches the byte count only because
                    // every character of wfpost is ASCII.
                    sb.append("Content-Length: "+wfpost.length()+"\r\n");
                    sb.append("Cache-Control: max-age=0\r\n");
                    sb.append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\r\n");
                    sb.append("X-Requested-With: XMLHttpRequest\r\n");
                    sb.append("User-Agent: Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.22 (KHTML, like Gecko) Chrome/25.0.1364.172 Safari/537.22\r\n");
                    sb.append("Content-Type: application/x-www-form-urlencoded\r\n");
                    sb.append("Referer: http://www.gsgajt.gov.cn:9999/InfoSerchI/ShowDrvinfoI.aspx\r\n");
                    sb.append("Accept-Encoding: identity\r\n");
                    sb.append("Accept-Language: zh-CN,zh;q=0.8\r\n");
                    sb.append("Accept-Charset: GBK,utf-8;q=0.7,*;q=0.3\r\n");
                    sb.append("Cookie: "+data.cookie+"\r\n");
                    // The blank line ends the header block, so everything appended after it is the
                    // request body.
                    sb.append("\r\n");
                    sb.append(wfpost);
                    // The PrintWriter was built with autoflush on, so println pushes the whole
                    // request out at once.
                    output.println(sb.toString());
                    Log.d("test1","POST "+ref);

                    // The reply is always decoded as UTF-8, whatever its headers declare, and
                    // reading stops before the first line holding </html>.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(),"UTF-8"));
                    String line = "";
                    while((line = reader.readLine()) != null) // 读取数据
                    {   Log.d("test1",line);
                        if (line.indexOf("</html>")>-1){
                            break;}
                        wfhtml.append(line);
                    }
                    s.close();


            driverwfread(wfhtml.toString());
        } catch (Exception e) {
            e.printStackTrace();
            driverData.state=8;
            driverData.info="连接服务器出现错误，请稍候再试。。。";
        }
    }



    /**
     * Works on the table that follows "决定书类别". It keeps only rows with more than seven cells and
     * writes cells c0..c7 as "dabh<#>c0<#>c1<#>c3<#>c4<#>c2<#>c5<#> <#>c6<#>c7<#>". A row is added
     * to driverwfs only when setvalue returns true.
     */
    public void driverwfread(String tmp){
        String data=new str().getStr(tmp,"决定书类别","</table>");
        data=new str().getdriverinfoSimple(data);
        List<String> trs= new str().getArrayStr(data,"<tr>","</tr>");
        List<String> tds=new ArrayList<String>();
        for(int a=0;a<trs.size();a++){
            tds= new str().getArrayStr(trs.get(a),"<td>","</td>");
            if(tds.size()>7){
                String temp="";
                temp=driverData.dabh+"<#>";
                temp+=tds.get(0)+"<#>";
                temp+=tds.get(1)+"<#>";
                temp+=tds.get(3)+"<#>";
                temp+=tds.get(4)+"<#>";
                temp+=tds.get(2)+"<#>";
                temp+=tds.get(5)+"<#>";
                // The blank field holds slot 7, so c6 and c7 stay at positions 8 and 9 of the
                // record.
                temp+=" <#>";
                temp+=tds.get(6)+"<#>";
                temp+=tds.get(7)+"<#>";
                driverwfinfo driverwf=new driverwfinfo();
                if (driverwf.setvalue(temp))driverwfs.add(driverwf);
            }
        }
    }

    /**
     * Needs more than 22 cells after "审验日期" and reads only the even indices 0 to 22 into
     * driverData. A result with fewer cells, or one whose 审验日期 value is shorter than four
     * characters, sets state 8 with a message asking the user to check the input.
     */
    public void driverinforead(String tmp){
        String data=new str().getStr(tmp,"审验日期","</table>");
        data=new str().getdriverinfoSimple(data);
        List<String> trs= new str().getArrayStr(data,"<td>","</td>");
        for (int a=0;a<trs.size();a++){
            Log.d("test1", a+":"+trs.get(a));
        }

        if(trs.size()>22){
            driverData.审验日期=trs.get(0);
            driverData.审验有效期止=trs.get(14);
            driverData.清分日期=trs.get(2);
            driverData.超分日期=trs.get(4);
            driverData.发证机关=trs.get(6);
            driverData.驾证期限=trs.get(8);
            driverData.驾驶证有效期始=trs.get(10);
            driverData.准驾车型=trs.get(18);
            driverData.累积记分=trs.get(20);
            driverData.驾驶证有效期止=trs.get(16);
            driverData.补证次数=trs.get(12);
            driverData.状态=trs.get(22);
            if(driverData.审验日期.length()<4){
                driverData.state=8;
                driverData.info="查询失败，请确认输入驾驶员信息的正确性。";
            }
        }else{
            driverData.state=8;
            driverData.info="查询失败，请确认输入驾驶员信息的正确性。";
        }
    }
    /**
     * Posts the plate type, plate split into its first two characters and the rest, the full
     * plate, the engine value and data.page. The reply goes to wfdo, which may call this again
     * with the next page. A plate shorter than two characters makes substring throw, and that ends
     * in the connection-error state.
     */
    public void getwfinfo(vehicle data){
        vehicle=data;
        String strUrl ="http://wg.gsgajt.gov.cn:9080/GajtQuery/queryWfxw.queryInfo?method=getVehicleVioList";
        String Referer="http://wg.gsgajt.gov.cn:9080/GajtQuery/queryinfo/queryVehicleVio_main.jsp";
        StringBuilder sb = new StringBuilder();
        try {
            BasicNameValuePair Values0 = new BasicNameValuePair("hpzl", data.hpzl);
            BasicNameValuePair Values1 = new BasicNameValuePair("fzjg",data.号牌号码.substring(0, 2));
            BasicNameValuePair Values2 = new BasicNameValuePair("ohphm", data.号牌号码.substring(2));
            BasicNameValuePair Values3 = new BasicNameValuePair("hphm",data.号牌号码);
            BasicNameValuePair Values4 = new BasicNameValuePair("clsbdh", data.engine);
            BasicNameValuePair Values5 = new BasicNameValuePair("page.currentPage", String.valueOf(data.page));
            List<NameValuePair> list1=new ArrayList<NameValuePair> ();
            list1.add(Values0);
            list1.add(Values1);
            list1.add(Values2);
            list1.add(Values3);
            list1.add(Values4);
            list1.add(Values5);
            HttpEntity requesthttpentity = new UrlEncodedFormEntity(list1, "GBK");
            HttpPost httppost = new HttpPost(strUrl);
            httppost.setEntity(requesthttpentity);
            httppost.setHeader("Referer", Referer);
            HttpClient httpclient= new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity httpentity = response.getEntity();
            InputStream inputstream = httpentity.getContent();
            // Unlike the other two charset checks, this one maps a declared utf-8 to UTF-8 and
            // defaults to GBK.
            String encode="GBK";
            if (httpentity.getContentType()!=null){
                HeaderElement[] values = httpentity.getContentType().getElements();
                if (values.length > 0) {
                    NameValuePair param = values[0].getParameterByName("charset");
                    if (param != null) {
                        encode = param.getValue().toLowerCase();
                        new system().p("获取的编码:"+encode);
                        if(encode.equals("gb2312"))encode="GBK";
                        if(encode.equals("utf-8"))encode="UTF-8";
                    }
                }
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream,encode));

            String line = "";
            while((line = reader.readLine()) != null) // 读取数据
            {   sb.append(line);
                new system().p(line);
                // A "no records" line ends the query right away with state 8 and a message, and
                // wfdo is not run, so nothing is added to bswfs.
                if(line.indexOf("未找到相关记录")>-1){
                    data.state=8;
                    data.info="未找到相关记录;\n请确认输入信息的正确性;\n如果车辆信息正确则说明没有机动车违法信息;";
                    return;
                }
                if (line.indexOf("</body>")>-1)break;
            }
            wfdo(sb.toString());
        } catch (Exception e) {
            data.state=8;
            e.printStackTrace();
            data.info="连接服务器出现错误！请稍候再试";
        }
    }
    /**
     * Same form as getwfinfo, but a button field takes the place of the page number. The reply is
     * read up to and including the </body> line and handed to vehicleread. It uses the same
     * charset rule as getdriverinfo, where a declared gb2312 or utf-8 both become GBK.
     */
    public void getvehicleinfo(vehicle data){
        vehicle=data;
        String strUrl ="http://wg.gsgajt.gov.cn:9080/GajtQuery/queryWfxw.queryInfo?method=getVehicleInfo";
        String Referer="http://wg.gsgajt.gov.cn:9080/GajtQuery/queryinfo/queryVehicle_main.jsp";
        StringBuilder sb = new StringBuilder();
        try {
                BasicNameValuePair Values0 = new BasicNameValuePair("hpzl", data.hpzl);
                BasicNameValuePair Values1 = new BasicNameValuePair("fzjg", data.号牌号码.substring(0, 2));
                BasicNameValuePair Values2 = new BasicNameValuePair("ohphm", data.号牌号码.substring(2));
                BasicNameValuePair Values3 = new BasicNameValuePair("hphm",data.号牌号码);
                BasicNameValuePair Values4 = new BasicNameValuePair("clsbdh", data.engine);
                BasicNameValuePair Values5 = new BasicNameValuePair("button", "查 询");
            List<NameValuePair> list1=new ArrayList<NameValuePair> ();
            list1.add(Values0);
            list1.add(Values1);
            list1.add(Values2);
            list1.add(Values3);
            list1.add(Values4);
            list1.add(Values5);
                HttpEntity requesthttpentity = new UrlEncodedFormEntity(list1, "GBK");
            HttpPost httppost = new HttpPost(strUrl);
            httppost.setEntity(requesthttpentity);
            httppost.setHeader("Referer", Referer);
            HttpClient httpclient= new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity httpentity = response.getEntity();
            InputStream inputstream = httpentity.getContent();
            String encode="UTF-8";
            if (httpentity.getContentType()!=null){
                HeaderElement[] values = httpentity.getContentType().getElements();
                if (values.length > 0) {
                    NameValuePair param = values[0].getParameterByName("charset");
                    if (param != null) {
                        encode = param.getValue().toLowerCase();
                        new system().p("获取的编码:"+encode);
                        if(encode.equals("gb2312"))encode="GBK";
                        if(encode.equals("utf-8"))encode="GBK";
                    }
                }
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream,encode));
            String line = "";
            while((line = reader.readLine()) != null) // 读取数据
            {   sb.append(line);
                new system().p(line);
                if (line.indexOf("</body>")>-1)break;
            }
            vehicleread(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            data.state=8;
            data.info="连接服务器出现错误，请稍候再试。。。";
        }
    }public void vehicleread(String tmp){
        String data=new str().getStr(tmp,">号牌种类","</table>");
        data=new str().getSimpleStr(data);
        Log.d("test1","2"+data);
        List<String> trs= new str().getArrayStr(data,"<td>","</td>");
        for (int a=0;a<trs.size();a++){
            new system().p(a+":"+trs.get(a));
        }
        if(trs.size()==0||trs.get(0).length()<2){
            vehicle.state=8;
            vehicle.info="查询失败，请确认车辆信息的正确性。";
        }else{
            if(trs.size()==17){
                vehicle.号牌种类=trs.get(0);
                vehicle.发证机关=trs.get(4);
                vehicle.机动车状态=trs.get(6);
                vehicle.抵押标记=trs.get(8);
                vehicle.检验日期=trs.get(10);
                vehicle.初次登记日期=trs.get(12);
                vehicle.保险终止日期=trs.get(14);
                vehicle.检验有效期止=trs.get(16);
            }else{
                vehicle.info="未获取到正常数据";
            }

        }

    }
    /**
     * True only when Integer.parseInt accepts the text. So "", null and out-of-range values such
     * as "2147483648" give false, while "-12" gives true.
     */
    public boolean IsInt(String str){boolean result=false;
        try {
            Integer.parseInt(str);
            result=true;
        }catch (Exception e){result=false;}
        return result;
    }
    public boolean IsDateFormat(String dateStr){
        boolean flag = false;
        try {
            //指定日期格式为四位年-两位月份-两位日期，注意yyyy-MM-dd区分大小写；
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Non-lenient parsing rejects impossible dates such as "2013-02-30".
            // DateFormat.parse(String) still accepts text that only begins with a valid date, so
            // "2013-02-28x" returns true.
            dateFormat.setLenient(false);
            dateFormat.parse(dateStr);
            flag = true;
        } catch (ParseException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Posts the caller's form fields, GBK-encoded, with the given Cookie string and a fixed
     * Referer. It parses the reply with wfdo and returns the body text. On failure it sets the
     * vehicle field to state 8 and returns an error sentence. wfdo takes the plate from the
     * vehicle field, which this method does not set, so a prior getvehicleinfo or getwfinfo call
     * supplies it.
     */
    public String post(List<NameValuePair> nvps,String cookies) {
        String strUrl ="http://218.21.213.91:9081/ordosww/veh/wzcx/wzcx_preview.jsp";
        String Referer="http://218.21.213.91:9081/ordosww/veh/wzcx/wfcx.jsp";
        StringBuilder sb = new StringBuilder();
        String html="";
        try {
            HttpEntity requesthttpentity = new UrlEncodedFormEntity(nvps, "GBK");
            HttpPost httppost = new HttpPost(strUrl);
            httppost.setHeader("Referer", Referer);
            httppost.setEntity(requesthttpentity);
            httppost.setHeader("Cookie",cookies);
            HttpClient  httpclient= new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity httpentity = response.getEntity();
            InputStream inputstream = new BufferedInputStream(httpentity.getContent());
            // 按开头 512 字节判断页面编码
            byte[] temp=new byte[512];
            // mark(512) followed by reset rewinds the buffered stream after the peek, so the
            // reader below still sees the reply from its first byte. A short read leaves the rest
            // of temp as zero bytes.
            inputstream.mark(512);
            inputstream.read(temp);
            inputstream.reset();
            html=new String(temp,"GBK");
            String encode="GBK";
            // GBK is chosen only when the fixed marker text is found after the first character of
            // the GBK-decoded peek; otherwise the body is read as UTF-8.
            if(html.indexOf("鄂尔多斯")>0)encode="GBK";else  encode="UTF-8";
            BufferedReader reader = new BufferedReader (new InputStreamReader( inputstream,encode));
            String line = "";
            while((line = reader.readLine()) != null) // 读取数据
            {sb.append(line);
            }
            wfdo(sb.toString());
        } catch (Exception e) {
            vehicle.state=8;
            vehicle.info="连接服务器出现错误，请稍候再试。。。";
            e.printStackTrace();
            return "查询出现错误.请稍候再试.";
        }
        return sb.toString() ;
    }

    /**
     * The getters hand back the lists themselves, not copies, so the caller sees later appends and
     * its changes show up here.
     */
    public List<wfinfo> getwdwfs(){
        return wdwfs;
    }
    public List<wfinfo> getbswfs(){
        return bswfs;
    }
    public List<driverwfinfo> getdriverwfs(){
        return driverwfs;
    }
    public vehicle getvehicle(){
        return vehicle;
    }

    /**
     * Parses the table after ">处理机关<" and turns each row of exactly ten cells into a wfinfo
     * record, with each field ending in " <#>". The record order is c0, plate, c3, c4, c2 plus the
     * database text for that code, c5, derived points, then c6 to c9. It then reads the total
     * count and fetches further pages by calling getwfinfo again.
     */
    public void wfdo(String result){
        String data=new str().getStr(result,">处理机关<","</table>");
        data=new str().getSimpleStr(data);
        Log.v("test1","getresult"+data);
        List<String> trs= new str().getArrayStr(data,"<tr>","</tr>");
        List<String> tds=new ArrayList<String>();
        // Size before this page, used below to tell whether this page added any record.
        int found=bswfs.size();
        for(int a=0;a<trs.size();a++){

            tds= new str().getArrayStr(trs.get(a),"<td>","</td>");
            for (int b=0;b<tds.size();b++){
                new system().p(b+":"+tds.get(b));
            }
            if (tds.size()==10){
                wfinfo wf=new wfinfo();
                StringBuilder sb = new StringBuilder();
                sb.append(tds.get(0)+" <#>");
                sb.append(vehicle.号牌号码+" <#>");
                sb.append(tds.get(3)+" <#>");
                sb.append(tds.get(4)+" <#>");
                // The code is trimmed for the lookup, but the untrimmed cell is what gets written
                // before the xw text.
                wfdm wfdm=(new database()).getdm(tds.get(2).trim());
                sb.append(tds.get(2)+wfdm.xw+" <#>");
                // 由违法代码第二位得出记分
                String jf=" ";
                // Only codes of at least three characters get points, taken from the second
                // character: 0, 1, 2, 3 and 6 map to themselves and 7 maps to 12. For code "1723"
                // the character is '7', so jf is "12". Any other digit keeps the blank.
                if(tds.get(2).length()>2){
                    if(tds.get(2).substring(1,2).equals("0"))jf="0";
                    if(tds.get(2).substring(1,2).equals("1"))jf="1";
                    if(tds.get(2).substring(1,2).equals("2"))jf="2";
                    if(tds.get(2).substring(1,2).equals("3"))jf="3";
                    if(tds.get(2).substring(1,2).equals("6"))jf="6";
                    if(tds.get(2).substring(1,2).equals("7"))jf="12";
                }
                sb.append(tds.get(5)+" <#>");
                sb.append(jf+" <#>");
                sb.append(tds.get(6)+" <#>");
                sb.append(tds.get(7)+" <#>");
                sb.append(tds.get(8)+" <#>");
                sb.append(tds.get(9)+" <#>");
                if (wf.setvalue(sb.toString()))bswfs.add(wf);
            }

        }

        // The count is the text between "共" and "记录", narrowed again to the part between "共" and
        // "条". A non-numeric result makes parseInt throw, which the calling query catches.
        String zl =new str().getStr(result,"共","记录");
        zl =new str().getStr(zl,"共","条");
        new system().p("总量"+zl);
        if (zl.length()>0){
            int counts=Integer.parseInt(zl);
            // Paging goes on only while the total exceeds the records held and this page added at
            // least one. With a total of 25 and ten rows per page, sizes 10 and then 20 trigger
            // pages 2 and 3, and at 25 it stops. A page that adds nothing also stops it, so the
            // recursion cannot repeat the same page forever.
            if (counts>bswfs.size()&&bswfs.size()>found){
                vehicle.page++;
                getwfinfo(vehicle);}
        }else{
            vehicle.state=8;
            vehicle.info="如"+vehicle.号牌号码+"车辆信息正确，则没有违章信息。";
        }
    }
    /**
     * Parses one detail page that has exactly 21 cells. It reads trimmed cells 6, 10, 12, 14, 16,
     * 18 and 20 and writes plate, time, place, behaviour, 分值, 分数, office and contact separated by
     * "<#>". Unlike wfdo, it appends the record to bswfs whatever setvalue returns.
     */
    public void getoneinfo(String data){
        Log.d("test1",data);
        StringBuilder sbwdwf= new StringBuilder();
        data=new str().getSimpleStr(data);
        List<String> tds2=new ArrayList<String>();
        tds2= new str().getArrayStr(data,"<td>","</td>");
        for(int a=0;a<tds2.size();a++){
            Log.d("test1",a+":"+tds2.get(a).trim());
        }
        String 机关,时间,地点,行为,分值,分数,机关联系;
        if(tds2.size()==21){
            机关=tds2.get(14).trim();
            时间=tds2.get(6).trim();
            地点=tds2.get(10).trim();
            行为=tds2.get(12).trim();
            分值=tds2.get(16).trim();
            分数=tds2.get(18).trim();
            机关联系=tds2.get(20).trim();
            wfinfo bs=new wfinfo();
            sbwdwf.append(vehicle.号牌号码+"<#>");
            sbwdwf.append(时间+"<#>");
            sbwdwf.append(地点+"<#>");
            sbwdwf.append(行为+"<#>");
            sbwdwf.append(分值+"<#>");
            sbwdwf.append(分数+"<#>");
            sbwdwf.append(机关+"<#>");
            sbwdwf.append(机关联系+"<#>");
            bs.setvalue(sbwdwf.toString());
            bswfs.add(bs);
        }
    }
    /**
     * 上传到网站
     */
    class Task extends AsyncTask<String, Integer, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute(); 
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);    
        }

        /**
         * Posts params[0] as d_message, UTF-8 form-encoded, to a fixed logging endpoint. It reads
         * and throws away the whole reply. results is never assigned, so the returned value is
         * always "".
         */
        @Override
        protected String doInBackground(String... params)
        {
            String strUrl="http://stats.example/android/savelog.asp";
            String results="";
            try {
                BasicNameValuePair Values0 = new BasicNameValuePair("d_message",params[0]);
                List<NameValuePair> list1=new ArrayList<NameValuePair> ();
                list1.add(Values0);
                HttpEntity requesthttpentity = new UrlEncodedFormEntity(list1, "UTF-8");
                HttpPost httppost = new HttpPost(strUrl);
                httppost.setEntity(requesthttpentity);
                HttpClient   httpclient= new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity httpentity = response.getEntity();
                InputStream inputstream = httpentity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader( inputstream,"UTF-8"));
                String line = "";
                while((line = reader.readLine()) != null)
                {

                }
            } catch (Exception e) {
                e.printStackTrace();}
            return results;
        }
    }
    /**
     * Works like Task, but also sends stat.userid and stat.apkname, and stops after the first
     * reply line.
     */
    class Taskdriver extends AsyncTask<String, Integer, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(String... params)
        {
            String strUrl="http://stats.example/android/driverstat.asp";
            String results="";
            try {
                BasicNameValuePair Values0 = new BasicNameValuePair("d_message",params[0]);
                // The stat values are read when the task runs on the background thread, not when
                // execute is called.
                BasicNameValuePair Values1 = new BasicNameValuePair("d_userid",stat.userid);
                BasicNameValuePair Values2 = new BasicNameValuePair("d_packet",stat.apkname);
                List<NameValuePair> list1=new ArrayList<NameValuePair> ();
                list1.add(Values0);
                list1.add(Values1);
                list1.add(Values2);
                HttpEntity requesthttpentity = new UrlEncodedFormEntity(list1, "UTF-8");
                HttpPost httppost = new HttpPost(strUrl);
                httppost.setEntity(requesthttpentity);
                HttpClient   httpclient= new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity httpentity = response.getEntity();
                InputStream inputstream = httpentity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader( inputstream,"UTF-8"));
                String line = "";
                while((line = reader.readLine()) != null)
                {

                    // readLine never yields null inside the loop body, so the first line always
                    // closes the reader and stream and ends the loop.
                    if (line!=null){                        
                        reader.close();
                        inputstream.close();
                        break;                      
                    };
                }
            } catch (Exception e) {
                e.printStackTrace();}
            return results;
        }
    }

}
