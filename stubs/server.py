#!/usr/bin/env python3
"""Loan server replacement for the app (the real loan server can't be had here).

Python 3, standard library only: python3 stubs/server.py --port 8080 [--version N] [--tel T]
[--app NAME=URL ...]. It keeps users, SMS codes, certifications, loans and payments in memory and
answers each POST the app makes as {"code": 0, "msg": "", "data": {...}}; wrong input gets another
code and a message. Stand-ins inside it:
- SMS: the registration code is printed on this console, not sent.
- Billing: a payment stays unpaid; only a test's own call, POST test/pay with pay_id, marks it paid.
- Back office: POST admin/review with mobile, kind (alipay, operator, taobao or manual), status
  (waiting, yes, no or never), fail_reason, v_status (yes or no), credit_limit and is_apply_borrow
  (yes or no) reviews a user.
GET serves the four pages (pages/fee, contract, secret, privacy), the update (download/app.apk) and
the pay pages (pay/ID).
"""
import argparse
import base64
import binascii
import datetime
import html
import json
import random
import re
import secrets
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

SERVICE_FEE = 0.10   # of the amount, charged at repayment
RENEWAL_FEE = 0.05   # of the amount, per renewal
LATE_FEE = 0.01      # of the amount, per day late
LOAN_DAYS = 7
PAY_TYPES = ["yemadai", "alipay", "wechat"]
KINDS = ["alipay", "operator", "taobao", "manual"]
MOBILE = re.compile(r"^1[3-9]\d{9}$")

users = {}      # mobile -> user
tokens = {}     # token -> mobile
sms_codes = {}  # mobile -> code
loans = {}      # id -> loan
payments = {}   # id -> payment
options = None


class Refused(Exception):
    def __init__(self, msg, code=1):
        super().__init__(msg)
        self.code = code


def today():
    return datetime.date.today()


def now():
    return datetime.datetime.now().strftime("%Y-%m-%d %H:%M:%S")


def money(value):
    return "%.2f" % value


def field(form, name, required=True):
    value = form.get(name, "").strip()
    if required and not value:
        raise Refused("缺少参数 " + name)
    return value


def mobile_of(form):
    mobile = field(form, "mobile")
    if not MOBILE.match(mobile):
        raise Refused("手机号码格式不正确")
    return mobile


def signed_in(form):
    mobile = tokens.get(form.get("token", ""))
    if mobile is None:
        raise Refused("请先登录", 2)
    return users[mobile]


def new_token(user):
    token = secrets.token_hex(16)
    tokens[token] = user["mobile"]
    return {"token": token}


def open_loan(user):
    for loan in loans.values():
        if loan["mobile"] == user["mobile"] and loan["status"] == "open":
            return loan
    return None


def users_loan(user, form):
    loan = loans.get(field(form, "borrow_id"))
    if loan is None or loan["mobile"] != user["mobile"] or loan["status"] != "open":
        raise Refused("借款不存在或已还清")
    return loan


def late(loan):
    days = max(0, (today() - loan["end_date"]).days)
    return days, loan["amount"] * LATE_FEE * days


def can_borrow(user):
    if user["v_status"] != "yes":
        return 0
    loan = open_loan(user)
    return max(0, user["credit_limit"] - (loan["amount"] if loan else 0))


def status_of(cert):
    return {"addtime": cert["addtime"], "endtime": cert["endtime"], "status": cert["status"],
            "fail_reason": cert["fail_reason"]}


def apply_for(user, kind, **data):
    cert = user["certs"][kind]
    if cert["status"] in ("waiting", "yes", "never"):
        raise Refused({"waiting": "认证审核中", "yes": "已通过认证", "never": "审核不通过，不能再次申请"}[cert["status"]])
    cert.update(data, status="waiting", addtime=now(), endtime="", fail_reason="")
    return {"status": "waiting"}


def pay(user, loan, form, kind, days, amount, base):
    pay_type = field(form, "pay_type")
    if pay_type not in PAY_TYPES:
        raise Refused("不支持的支付方式")
    pay_id = secrets.token_hex(8)
    payments[pay_id] = {"id": pay_id, "mobile": user["mobile"], "loan": loan["id"], "kind": kind,
                        "days": days, "amount": amount, "pay_type": pay_type, "status": "unpaid"}
    url = base + "pay/" + pay_id
    if pay_type == "yemadai":
        form_html = ('<html><body><form method="get" action="%s"><p>应付 %s 元</p>'
                     '<input type="submit" value="去支付"/></form></body></html>') % (url, money(amount))
        return {"pay_data": form_html}
    return {"pay_data": url, "pay_id": pay_id}


def handle(path, form, base):
    if path == "home/index":
        return {"version": options.version, "download_url": base + "download/app.apk",
                "update_msg": "发现新版本（%d），请更新后使用" % options.version, "tel": options.tel,
                "urls": {name: base + "pages/" + name for name in ("fee", "contract", "secret", "privacy")},
                "more_apps": options.apps}
    if path == "home/reg_send_sms":
        mobile = mobile_of(form)
        if mobile in users:
            raise Refused("该手机号已注册")
        sms_codes[mobile] = "%06d" % random.randrange(1000000)
        print("SMS to %s: code %s" % (mobile, sms_codes[mobile]), flush=True)
        return {}
    if path == "home/register":
        mobile = mobile_of(form)
        password = field(form, "password")
        if mobile in users:
            raise Refused("该手机号已注册")
        if sms_codes.get(mobile) is None or sms_codes[mobile] != field(form, "smscode"):
            raise Refused("验证码不正确")
        del sms_codes[mobile]
        users[mobile] = {"mobile": mobile, "password": password, "device_id": form.get("device_id", ""),
                         "name": "", "v_status": "no", "credit_limit": 0, "is_apply_borrow": "yes",
                         "certs": {kind: {"status": "none", "fail_reason": "", "addtime": "", "endtime": ""}
                                   for kind in KINDS}}
        return new_token(users[mobile])
    if path == "home/login":
        user = users.get(mobile_of(form))
        if user is None or user["password"] != field(form, "password"):
            raise Refused("手机号或密码错误")
        return new_token(user)
    if path == "admin/review":
        user = users.get(mobile_of(form))
        if user is None:
            raise Refused("用户不存在")
        kind = field(form, "kind")
        status = field(form, "status")
        if kind not in KINDS or status not in ("waiting", "yes", "no", "never"):
            raise Refused("kind 或 status 不正确")
        if form.get("credit_limit") and not form["credit_limit"].isdigit():
            raise Refused("credit_limit 不正确")
        user["certs"][kind].update(status=status, fail_reason=form.get("fail_reason", ""), endtime=now())
        for key in ("v_status", "is_apply_borrow"):
            if form.get(key) in ("yes", "no"):
                user[key] = form[key]
        if form.get("credit_limit"):
            user["credit_limit"] = int(form["credit_limit"])
        return {"mobile": user["mobile"], "v_status": user["v_status"], "credit_limit": user["credit_limit"],
                "is_apply_borrow": user["is_apply_borrow"]}
    if path == "test/pay":
        payment = payments.get(field(form, "pay_id"))
        if payment is None:
            raise Refused("支付单不存在")
        if payment["status"] == "unpaid":
            payment["status"] = "haspaid"
            loan = loans[payment["loan"]]
            if payment["kind"] == "repay":
                loan["status"] = "repaid"
            else:
                loan["end_date"] = max(loan["end_date"], today()) + datetime.timedelta(days=payment["days"])
        return {"status": payment["status"]}

    user = signed_in(form)
    if path == "user/get_info":
        return {"mobile": user["mobile"], "name": user["name"], "credit_limit": str(user["credit_limit"]),
                "can_borrow_amount": str(can_borrow(user)), "v_status": user["v_status"],
                "is_apply_borrow": user["is_apply_borrow"]}
    if path == "verify/alipay_info":
        cert = user["certs"]["alipay"]
        loan = open_loan(user)
        done = sum(1 for l in loans.values() if l["mobile"] == user["mobile"])
        info = [{"title": "授信额度", "value": str(user["credit_limit"]) + "元"},
                {"title": "当前借款", "value": money(loan["amount"]) + "元" if loan else "无"},
                {"title": "借款次数", "value": str(done)}]
        return dict(status_of(cert), alipay_username=cert.get("alipay_username", ""),
                    credit_limit=str(user["credit_limit"]), transferred_amount=money(loan["amount"] if loan else 0),
                    borrow_info=info)
    if path == "verify/alipay_apply":
        return apply_for(user, "alipay", alipay_username=form.get("alipay_username", ""))
    if path == "verify/alipay_init":
        return {"user_id": user["mobile"], "api_key": options.api_key, "theme_color": "#41BFE8",
                "agreement_url": base + "pages/privacy"}
    if path == "verify/operator_info":
        cert = user["certs"]["operator"]
        return dict(status_of(cert), mobile=user["mobile"],
                    contacts="已导入" if cert["status"] != "none" else "未导入")
    if path == "verify/operator_apply":
        return apply_for(user, "operator")
    if path == "verify/taobao_info":
        cert = user["certs"]["taobao"]
        return dict(status_of(cert), taobao_username=user["mobile"] if cert["status"] != "none" else "")
    if path == "verify/taobao_apply":
        return apply_for(user, "taobao")
    if path == "verify/manual_apply":
        name = field(form, "name")
        id_card = field(form, "id_card")
        if not re.match(r"^(\d{15}|\d{17}[\dXx])$", id_card):
            raise Refused("身份证号码不正确")
        if not re.match(r"^\d{12,19}$", field(form, "bank_card")):
            raise Refused("银行卡号不正确")
        if not MOBILE.match(field(form, "bank_mobile")):
            raise Refused("预留手机号不正确")
        photos = {}
        for photo in ("id_front", "id_back", "id_hand"):
            try:
                photos[photo] = base64.b64decode(field(form, photo), validate=True)
            except binascii.Error:
                raise Refused("照片无法读取")
        result = apply_for(user, "manual", id_card=id_card, bank_card=form["bank_card"],
                           bank_mobile=form["bank_mobile"], photos=photos)
        user["name"] = name
        return result
    if path == "borrow/apply":
        amount = field(form, "amount")
        if user["v_status"] != "yes":
            raise Refused("您尚未完成认证，请先认证")
        if user["is_apply_borrow"] != "yes":
            raise Refused("借款申请失败，如有疑问请联系客服！")
        if open_loan(user):
            raise Refused("您有未还清的借款")
        if not amount.isdigit() or not 0 < int(amount) <= can_borrow(user):
            raise Refused("借款金额须在 1 到 %d 元之间" % can_borrow(user))
        loan_id = str(len(loans) + 1)
        loans[loan_id] = {"id": loan_id, "mobile": user["mobile"], "amount": int(amount), "days": LOAN_DAYS,
                          "borrow_time": now(), "end_date": today() + datetime.timedelta(days=LOAN_DAYS),
                          "status": "open"}
        return {"borrow_id": loan_id}
    if path == "borrow/order_info":
        loan = open_loan(user)
        if loan is None:
            raise Refused("暂无借款")
        late_fee = late(loan)[1]
        return {"borrow_id": loan["id"], "borrow_amount": money(loan["amount"]), "borrow_days": str(loan["days"]),
                "end_time": str(loan["end_date"]),
                "pay_amount": money(loan["amount"] * (1 + SERVICE_FEE) + late_fee)}
    if path in ("borrow/repay_init", "borrow/repay"):
        loan = users_loan(user, form)
        late_days, late_fee = late(loan)
        pay_amount = loan["amount"] * (1 + SERVICE_FEE) + late_fee
        if path == "borrow/repay":
            return pay(user, loan, form, "repay", 0, pay_amount, base)
        return {"borrow_amount": money(loan["amount"]), "pay_amount": money(pay_amount),
                "service_fee": money(loan["amount"] * SERVICE_FEE), "late_fee": money(late_fee),
                "late_days": str(late_days), "late_fee_sub": "（按日计 %d%%）" % (LATE_FEE * 100) if late_days else "",
                "paytype_list": PAY_TYPES}
    if path in ("borrow/renewal_init", "borrow/renewal"):
        loan = users_loan(user, form)
        days = form.get("days") or str(loan["days"])
        if not days.isdigit() or int(days) < 1:
            raise Refused("续期天数不正确")
        late_days, late_fee = late(loan)
        fee = loan["amount"] * RENEWAL_FEE
        if path == "borrow/renewal":
            return pay(user, loan, form, "renew", int(days), fee + late_fee, base)
        return {"borrow_amount": money(loan["amount"]), "borrow_days": days, "fee": money(fee),
                "borrow_time": loan["borrow_time"], "end_time": str(loan["end_date"]),
                "pay_amount": money(fee + late_fee), "late_fee": money(late_fee), "late_days": str(late_days),
                "paytype_list": PAY_TYPES}
    if path == "borrow/get_payment_status":
        payment = payments.get(field(form, "pay_id"))
        if payment is None or payment["mobile"] != user["mobile"]:
            raise Refused("支付单不存在")
        return {"status": payment["status"], "more_apps": options.apps}
    raise Refused("未知接口 " + path, 404)


def page(name):
    titles = {"fee": "费率查询", "contract": "借款协议", "secret": "借款秘籍", "privacy": "用户注册协议"}
    body = {"fee": "服务费：借款金额的 %d%%；续期费：借款金额的 %d%%；逾期费：每日借款金额的 %d%%。"
                   % (SERVICE_FEE * 100, RENEWAL_FEE * 100, LATE_FEE * 100),
            "contract": "借款期限 %d 天，到期一次还本付费，可续期。" % LOAN_DAYS,
            "secret": "按时还款可提高额度。",
            "privacy": "注册即同意本服务收集手机号与认证资料，仅用于借款审核。"}
    return "<html><head><title>%s</title></head><body><h3>%s</h3><p>%s</p></body></html>" % (
        titles[name], titles[name], body[name])


class Handler(BaseHTTPRequestHandler):
    def base(self):
        return "http://%s/" % self.headers.get("Host", "127.0.0.1:%d" % options.port)

    def send(self, status, content_type, body):
        data = body.encode("utf-8") if isinstance(body, str) else body
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        path = urlparse(self.path).path.strip("/")
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8"), keep_blank_values=True).items()}
        try:
            reply = {"code": 0, "msg": "", "data": handle(path, form, self.base())}
        except Refused as refused:
            reply = {"code": refused.code, "msg": str(refused), "data": {}}
        self.send(200, "application/json; charset=utf-8", json.dumps(reply, ensure_ascii=False))

    def do_GET(self):
        parts = urlparse(self.path).path.strip("/").split("/")
        if len(parts) == 2 and parts[0] == "pages" and parts[1] in ("fee", "contract", "secret", "privacy"):
            return self.send(200, "text/html; charset=utf-8", page(parts[1]))
        if parts == ["download", "app.apk"]:
            return self.send(200, "application/vnd.android.package-archive",
                             ("update %d from the loan server replacement\n" % options.version).encode())
        if len(parts) == 2 and parts[0] == "pay" and parts[1] in payments:
            p = payments[parts[1]]
            text = "支付单 %s：%s 元，%s，%s" % (p["id"], money(p["amount"]), p["pay_type"],
                                          "已支付" if p["status"] == "haspaid" else "未支付")
            return self.send(200, "text/html; charset=utf-8",
                             "<html><head><title>支付</title></head><body><p>%s</p></body></html>" % html.escape(text))
        self.send(404, "text/plain; charset=utf-8", "not found")


def main():
    global options
    parser = argparse.ArgumentParser(description="Loan server replacement")
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--version", type=int, default=1, help="the app version announced; above 1 offers an update")
    parser.add_argument("--tel", default="4000000000", help="the service number")
    parser.add_argument("--app", action="append", default=[], metavar="NAME=URL", help="a recommended app")
    options = parser.parse_args()
    options.apps = [{"name": a.split("=", 1)[0], "url": a.split("=", 1)[1]} for a in options.app if "=" in a]
    options.api_key = secrets.token_hex(8)
    server = ThreadingHTTPServer(("127.0.0.1", options.port), Handler)
    print("loan server replacement on http://127.0.0.1:%d/" % options.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
