/*
 * Dispatches each mobile-bank action name to a check against the server's live state: the users
 * map, the seed, the uploads and the one-use SMS codes. Replies are ok() or error() JSON, a PNG
 * for the captcha, or null for an unknown name, which the server turns into a 404. Passwords
 * arrive encrypted and are read through decrypt with the session's timestamp, so Timestamp.do must
 * come before any password action. A failed login makes later logins need the captcha until one
 * succeeds. Enterprise actions also need RoleType "E" and an enterprise record, and the caller
 * holds the server's lock around handle.
 */
package bankserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static bankserver.BankServer.decrypt;
import static bankserver.BankServer.error;
import static bankserver.BankServer.ok;

/**
 * Part of the bank server stand-in: the mobile bank's ".do" actions, each checking what it is sent
 * against the server's state.
 */
final class BankActions {

    /** Fields of a user record that are the server's own and never sent to the app. */
    private static final Set<String> PRIVATE_FIELDS = new HashSet<>(Arrays.asList("LoginPassword", "TradePassword",
            "loan", "accounts", "messages", "enterprise"));

    private final BankServer server;

    BankActions(BankServer server) {
        this.server = server;
    }

    Object handle(String action, BankServer.Session session, Map<String, String> p, Map<String, byte[]> files)
            throws JSONException {
        JSONObject user = session.userId == null ? null : server.users.get(session.userId);
        switch (action) {
            case "Timestamp.do":
                return server.newTimestamp(session);
            case "GenTokenImg.do":
                return Png.solid(60, 24, server.newCaptcha(session));
            case "login_CC.do":
                return login(session, p);
            case "logout.do":
                session.userId = null;
                return ok();
            case "ClientVersionQry.do":
                return clientVersion(p);
            case "SendSMS.do":
                if (!p.containsKey("PhoneNo") || !p.get("PhoneNo").matches("^1\\d{10}$")) {
                    return error("SMS001", "手机号格式不正确");
                }
                server.sendSms(p.get("PhoneNo"), p.get("TransId"));
                return ok();
            case "LoginPwdResetConfirm.do":
                if (session.captcha == null || !session.captcha.equalsIgnoreCase(p.get("_vTokenName"))) {
                    return error("CAP001", "验证码错误");
                }
                return ok().put("flag", server.users.containsKey(p.get("UserId")) ? "1" : "0");
            case "LoginPwdReset.do":
                return resetLoginPassword(session, p);
            case "EBankPassModify_CC.do":
                return changePassword(session, user, "LoginPassword", p.get("Password"), p.get("NewPassword"), p.get("ConfirmPassword"));
            case "ChangeTranPassword.do":
                return changePassword(session, user, "TradePassword", p.get("TrsPassword"), p.get("NewTranPassword"), p.get("ConfirmNewTranPassword"));
            case "PTransPwdResetConfirm.do":
                return sameIdentity(user, p.get("UserName"), p.get("IdNo"), p.get("AccountNo")) ? ok() : error("TPR001", "身份信息不符");
            case "PTransPwdReset.do":
                if (!sameIdentity(user, p.get("UserName"), p.get("IdNo"), p.get("AccountNo"))) {
                    return error("TPR001", "身份信息不符");
                }
                return setPassword(session, user, "TradePassword", p.get("NewPassWord"), p.get("ConfirmPassword"));
            case "ChangePhone.do":
                return changePhone(session, user, p);
            case "ImgCheck.do":
                return ok().put("ImgExistFlag", hasUpload(user, p.get("ImgType")) ? "yes" : "no");
            case "ImgUpload.do":
                return upload(user, p, files);
            case "RealNameAuth.do":
                return realNameAuth(user, p);
            case "CardBINQry.do":
                return cardBin(p.get("UserAcctNo"));
            case "BondAccount.do":
                return bindCard(session, user, p);
            case "PushMsgListQry.do":
                return ok().put("List", user.optJSONArray("messages"));
            case "MBankNoticeMsgQry.do":
                return ok().put("BankNoticeList", server.seed.getJSONArray("notices"));
            case "YsConsumerLoanLimitQuery.do":
                return loan(user);
            case "LoanApproveStateQry.do":
                if (!user.optString("CifNo").equals(p.get("custId"))) {
                    return error("LAS001", "客户号不符");
                }
                return ok().put("status", user.has("loan") ? user.getJSONObject("loan").optString("approveStatus") : "SQZT_NULL");
            case "GetTokenForConsumeLoan.do":
                if (!user.optString("TradePassword").equals(decrypt(session, p.get("TrsPassword")))) {
                    return error("TRS001", "交易密码错误");
                }
                return ok().put("TokenId", server.randomDigits(24));
            case "AccountListQry.do":
                return accountList(user);
            case "AcountIncomeExpendSub.do":
                return incomeExpend(user, p.get("AccountNo"));
            case "ProductListQry.do":
                return ok().put("List", server.seed.getJSONObject("richTextRows").getJSONObject(action).getJSONArray("List"));
            default:
                return enterprise(action, session, user, p);
        }
    }

    private JSONObject login(BankServer.Session session, Map<String, String> p) throws JSONException {
        if (session.captchaRequired && (session.captcha == null || !session.captcha.equalsIgnoreCase(p.get("_vTokenName")))) {
            return error("CAP001", "验证码错误");
        }
        JSONObject user = server.users.get(p.get("UserId"));
        if (user == null || !user.getString("LoginPassword").equals(decrypt(session, p.get("Password")))) {
            session.captchaRequired = true;
            return error("LOG001", "用户名或密码错误");
        }
        session.captchaRequired = false;
        session.userId = user.getString("UserId");
        return userReply(user);
    }

    /** The user's public fields, as the login and card-binding replies carry them. */
    private static JSONObject userReply(JSONObject user) throws JSONException {
        JSONObject reply = ok();
        for (Iterator<String> it = user.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!PRIVATE_FIELDS.contains(key)) {
                reply.put(key, user.get(key));
            }
        }
        return reply;
    }

    /** Both signature values must be the release build's; the client is current at its version. */
    private JSONObject clientVersion(Map<String, String> p) throws JSONException {
        JSONObject client = server.seed.getJSONObject("client");
        JSONObject reply = ok();
        reply.put("SignatureMD5Flag", client.getString("SignatureMD5").equals(p.get("SignatureMD5")) ? "1" : "0");
        reply.put("ClientSignatureFlag", client.getString("ClientSignature").equals(p.get("ClientSignature")) ? "1" : "0");
        int sent = p.containsKey("ClientVersionId") ? Integer.parseInt(p.get("ClientVersionId")) : 0;
        reply.put("ClientUpdate", sent >= Integer.parseInt(client.getString("ClientVersionId")) ? "1" : "0");
        for (String key : new String[]{"ClientVersionName", "ClientVersionURL", "Description", "ForceUpdate"}) {
            reply.put(key, client.getString(key));
        }
        return reply;
    }

    private JSONObject resetLoginPassword(BankServer.Session session, Map<String, String> p) throws JSONException {
        JSONObject user = server.users.get(p.get("UserId"));
        if (user == null) {
            return error("LPR001", "该手机号未注册");
        }
        if (!server.checkSms(p.get("PhoneNo"), "uibs002", p.get("OTPPassword"))) {
            return error("SMS002", "短信验证码错误");
        }
        return setPassword(session, user, "LoginPassword", p.get("Password"), p.get("ConfirmPassword"));
    }

    private JSONObject changePassword(BankServer.Session session, JSONObject user, String field, String old,
                                      String password, String confirm) throws JSONException {
        if (!user.getString(field).equals(decrypt(session, old))) {
            return error("PWD001", "原密码错误");
        }
        return setPassword(session, user, field, password, confirm);
    }

    private JSONObject setPassword(BankServer.Session session, JSONObject user, String field, String password,
                                   String confirm) throws JSONException {
        String plain = decrypt(session, password);
        if (plain == null || !plain.equals(decrypt(session, confirm))) {
            return error("PWD002", "确认密码与新密码不相同");
        }
        boolean trade = field.equals("TradePassword");
        if (trade ? !plain.matches("^[0-9]{6}$") : !plain.matches("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])[A-Za-z0-9]{6,16}$")) {
            return error("PWD003", "密码不符合规则");
        }
        user.put(field, plain);
        return ok();
    }

    private static boolean sameIdentity(JSONObject user, String name, String idNo, String accountNo) {
        return user.optString("CifName").equals(name) && user.optString("IdNo").equals(idNo)
                && !user.optString("AcNo").isEmpty() && user.optString("AcNo").equals(accountNo);
    }

    private JSONObject changePhone(BankServer.Session session, JSONObject user, Map<String, String> p) throws JSONException {
        String phone = p.get("NewMobtel");
        if (!server.checkSms(phone, "uibs003", p.get("OTPPassword"))) {
            return error("SMS002", "短信验证码错误");
        }
        if (!user.getString("TradePassword").equals(decrypt(session, p.get("TrsPassword")))) {
            return error("TRS001", "交易密码错误");
        }
        if (server.users.containsKey(phone)) {
            return error("PHN001", "该手机号已注册");
        }
        server.users.remove(user.getString("UserId"));
        user.put("UserId", phone).put("Mobile", phone);
        server.users.put(phone, user);
        session.userId = phone;
        return ok();
    }

    private boolean hasUpload(JSONObject user, String imgType) {
        for (String key : server.uploads.keySet()) {
            if (key.equals(user.optString("UserId") + "|" + imgType) || key.startsWith(user.optString("UserId") + "|" + imgType + "_")) {
                return true;
            }
        }
        return false;
    }

    private JSONObject upload(JSONObject user, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        if (!user.optString("Mobile").equals(p.get("UserId"))) {
            return error("UPL001", "用户不符");
        }
        int count = Integer.parseInt(p.containsKey("counter") ? p.get("counter") : "0");
        if (count == 0 || count != files.size()) {
            return error("UPL002", "图片数量不符");
        }
        for (int i = 1; i <= count; i++) {
            byte[] file = files.get("ImgFile" + i);
            if (file == null || file.length == 0 || !p.containsKey("ImgType" + i)) {
                return error("UPL003", "第" + i + "张图片缺失");
            }
            String key = user.optString("UserId") + "|" + p.get("ImgType" + i);
            List<String> list = server.uploads.get(key);
            if (list == null) {
                list = new ArrayList<>();
                server.uploads.put(key, list);
            }
            list.add("ImgFile" + i + ":" + file.length);
        }
        return ok();
    }

    private JSONObject realNameAuth(JSONObject user, Map<String, String> p) throws JSONException {
        String name = p.get("UserName");
        String idNo = p.get("IdNo");
        if (name == null || name.isEmpty() || idNo == null || !idNo.matches("^\\d{17}[0-9xX]$")) {
            return error("RNA001", "姓名或身份证号码不正确");
        }
        String cifNo = user.optString("CifNo").isEmpty() ? "C" + server.randomDigits(5) : user.getString("CifNo");
        user.put("CifName", name).put("IdNo", idNo).put("CifNo", cifNo);
        return ok().put("CifNo", cifNo);
    }

    private JSONObject cardBin(String cardNo) throws JSONException {
        JSONArray bins = server.seed.getJSONArray("cardBins");
        for (int i = 0; cardNo != null && i < bins.length(); i++) {
            JSONObject bin = bins.getJSONObject(i);
            if (cardNo.startsWith(bin.getString("prefix"))) {
                return ok().put("CardBINFlag", "0").put("BondBankId", bin.getString("BondBankId"))
                        .put("BondBankName", bin.getString("BondBankName"));
            }
        }
        return ok().put("CardBINFlag", "1");
    }

    private JSONObject bindCard(BankServer.Session session, JSONObject user, Map<String, String> p) throws JSONException {
        if (!server.checkSms(p.get("PhoneNo"), "uibs004", p.get("OTPPassword"))) {
            return error("SMS002", "短信验证码错误");
        }
        String password = decrypt(session, p.get("Tranpw"));
        if (password == null || !password.equals(decrypt(session, p.get("TranpwConfirm")))
                || !password.equals(user.getString("TradePassword"))) {
            return error("TRS001", "交易密码错误");
        }
        if (!"0".equals(cardBin(p.get("UserAcctNo")).getString("CardBINFlag"))) {
            return error("BND001", "暂不支持该银行卡");
        }
        user.put("AcNo", p.get("UserAcctNo")).put("BankName", p.get("BankName"));
        return userReply(user);
    }

    private JSONObject loan(JSONObject user) throws JSONException {
        JSONObject loan = user.optJSONObject("loan");
        JSONObject reply = ok();
        if (loan == null) {
            return reply.put("status", "申请").put("status1", "SQZT_NULL").put("acblnc", "0.00");
        }
        for (String key : new String[]{"status", "status1", "acblnc", "valdqt", "vchqut", "applyNo"}) {
            reply.put(key, loan.getString(key));
        }
        return reply;
    }

    private JSONObject accountList(JSONObject user) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray accounts = user.optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            list.put(new JSONObject().put("AccountNo", accounts.getJSONObject(i).getString("AccountNo"))
                    .put("BankAcType", accounts.getJSONObject(i).getString("BankAcType")));
        }
        return ok().put("List", list);
    }

    private JSONObject incomeExpend(JSONObject user, String accountNo) throws JSONException {
        JSONArray accounts = user.optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("AccountNo").equals(accountNo)) {
                return ok().put("List", accounts.getJSONObject(i).getJSONArray("months"));
            }
        }
        return error("ACC001", "账户不存在");
    }

    private Object enterprise(String action, BankServer.Session session, JSONObject user, Map<String, String> p)
            throws JSONException {
        List<String> known = Arrays.asList("EAccountMsgQry.do", "WaterLoanLinesQry.do", "ESettingInfoQry.do",
                "EChangeTranPassword.do", "ETransPwdResetConfirm.do", "ETransPwdReset.do");
        if (!known.contains(action)) {
            return null;
        }
        JSONObject enterprise = user.optJSONObject("enterprise");
        if (!"E".equals(user.optString("RoleType")) || enterprise == null) {
            return error("ENT001", "非企业用户");
        }
        JSONObject info = enterprise.getJSONObject("info");
        switch (action) {
            case "EAccountMsgQry.do":
                return ok().put("acblnc", enterprise.getString("acblnc"));
            case "WaterLoanLinesQry.do":
                JSONObject reply = ok();
                JSONObject lines = enterprise.getJSONObject("waterLoan");
                for (Iterator<String> it = lines.keys(); it.hasNext(); ) {
                    String key = it.next();
                    reply.put(key, lines.get(key));
                }
                return reply;
            case "ESettingInfoQry.do":
                JSONObject settings = ok();
                for (Iterator<String> it = info.keys(); it.hasNext(); ) {
                    String key = it.next();
                    settings.put(key, info.get(key));
                }
                return settings;
            case "EChangeTranPassword.do":
                if (!server.checkSms(user.getString("UserId"), "uibs007", p.get("OTPPassword"))) {
                    return error("SMS002", "短信验证码错误");
                }
                JSONObject changed = changePassword(session, user, "TradePassword", p.get("tranpw"), p.get("NewTranPassword"),
                        p.get("ConfirmNewTranPassword"));
                return "000000".equals(changed.getString("_RejCode")) ? changed.put("flag", "success") : changed;
            case "ETransPwdResetConfirm.do":
                if (!server.checkSms(user.getString("UserId"), "uibs012", p.get("OTPPassword"))) {
                    return error("SMS002", "短信验证码错误");
                }
                return sameLegalPerson(user, info, p) ? ok() : error("ETR001", "法人信息不符");
            default:
                if (!sameLegalPerson(user, info, p)) {
                    return error("ETR001", "法人信息不符");
                }
                return setPassword(session, user, "TradePassword", p.get("NewPassWord"), p.get("ConfirmPassword"));
        }
    }

    private static boolean sameLegalPerson(JSONObject user, JSONObject info, Map<String, String> p) {
        return info.optString("lgrpnm").equals(p.get("LegalPersonName")) && info.optString("cprpid").equals(p.get("LegalPersonId"))
                && user.optString("E_AcNo").equals(p.get("AccountNo"));
    }
}
