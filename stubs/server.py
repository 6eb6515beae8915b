#!/usr/bin/env python3
"""Stand-in for the app's servers (backend, app config, places and payment), none of which can
be had here: one small working server with the data in data.json beside it.

It listens on 127.0.0.1 as an HTTP proxy for https alone: CONNECT is answered with TLS under
stub-cert.pem (every host the app names) and the requests inside are served; plain http
requests are refused. Each call is served by the last part of its path, whatever the host. Customers and bookings live in memory for the run; each registration's
OTP is printed here as the SMS it stands for. The payment page is a billing service and is not
rebuilt: it always answers unpaid.

    python3 stubs/server.py [--port 18931] [--latest CODE] [--minimum CODE]
"""
import argparse
import datetime
import json
import os
import random
import ssl
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json")) as data_file:
    DATA = json.load(data_file)
PAYMENT_FAILURE = "http://cabs-api.example/index.php/api/placeorderfailuremesage"
DATE_FORMAT = "%d-%m-%Y"

customers = {}  # mobile_no -> customer
bookings = []   # newest last
lock = threading.Lock()


def result(**fields):
    return {"result": fields}


def config(form):
    code = int(form.get("version_code") or 0)
    if code >= DATA["latest_version_code"]:
        return {"status": "no"}
    status = "update_yes" if code >= DATA["minimum_version_code"] else "fupdate_yes"
    return {"status": status, "redirect_url": DATA["update_url"]}


def register(form):
    mobile = form.get("mobile_no", "")
    with lock:
        if mobile in customers:
            return result(status=0, message="This phone number is already registered")
        profile_id = str(len(customers) + 1)
        otp = "%04d" % random.randint(0, 9999)
        customers[mobile] = {"profile_id": profile_id, "first_name": form.get("first_name", ""),
                             "email": form.get("email", ""), "mobile_no": mobile,
                             "password": form.get("password", "")}
    print("SMS to %s: your VoyaCabs OTP is %s" % (mobile, otp), flush=True)
    reply = result(status=1, message="Registered, enter the OTP sent to your phone", OTP=otp)
    reply["profile_id"] = profile_id
    return reply


def login(form):
    customer = customers.get(form.get("mobile_no", ""))
    if customer is None or customer["password"] != form.get("password"):
        return result(status=0, message="Wrong phone number or PIN")
    return result(status=1, message="Welcome back", **{key: customer[key] for key in
                  ("profile_id", "first_name", "email", "mobile_no")})


def from_places(form):
    return result(fromplace=DATA["cities"])


def autocomplete(form):
    text = form.get("input", "").lower()
    if not form.get("key"):
        return {"status": "REQUEST_DENIED", "predictions": []}
    return {"status": "OK", "predictions": [{"description": place} for place in DATA["places"]
                                            if text in place.lower()]}


def trip_days(form):
    if form.get("triptype") == "onewaytrip":
        return 1
    start = datetime.datetime.strptime(form.get("fromdate", ""), DATE_FORMAT)
    end = datetime.datetime.strptime(form.get("todate", ""), DATE_FORMAT)
    return (end - start).days + 1


def vehicle_prices(form):
    known = any(city["location_id"] == form.get("currentlocation") for city in DATA["cities"])
    try:
        days = trip_days(form)
    except ValueError:
        days = 0
    pricing = []
    for vehicle in DATA["vehicles"] if known and days > 0 else []:
        package_km = vehicle["minperkm"] * days
        base_fare = package_km * vehicle["costperkm"]
        driver_bata = vehicle["driverbata"] * days
        tax = round((base_fare + driver_bata) * DATA["tax_percent"] / 100.0, 2)
        pricing.append({"car_name": vehicle["car_name"], "noofseats": vehicle["noofseats"],
                        "car_image": DATA["image_base"] + vehicle["image"],
                        "costperkm": vehicle["costperkm"], "minperkm": vehicle["minperkm"],
                        "driverbata": vehicle["driverbata"], "numofdays": days,
                        "triptype": form.get("triptype", ""),
                        "currentlocation": form.get("currentlocation", ""),
                        "packagekm": package_km, "totalbasefare": base_fare,
                        "totaldriverbata": driver_bata, "totalpercentage": tax,
                        "grandtotalgst": round(base_fare + driver_bata + tax, 2)})
    return result(vehiclepricing=pricing)


def book_cash(form):
    profile_id = form.get("profile_id")
    try:
        details = json.loads(form.get("bookingdetails", ""))
    except ValueError:
        details = None
    with lock:
        if not isinstance(details, list) or not details or not any(
                customer["profile_id"] == profile_id for customer in customers.values()):
            return result(status=0, message="Unable to book this trip")
        booking_id = str(len(bookings) + 1)
        bookings.append({"bookingid": booking_id, "profile_id": profile_id,
                         "current_location": form.get("currentlocation", ""),
                         "order_date": datetime.date.today().strftime(DATE_FORMAT),
                         "status": "New Booking", "bookingdetails": details})
    return result(status=1, message="Your booking %s is confirmed" % booking_id)


def booking_history(form):
    own = [booking for booking in reversed(bookings) if booking["profile_id"] == form.get("profile_id")]
    return result(mybookinghistory=own)


ROUTES = {"config_api.php": config, "register": register, "login": login,
          "fromplace": from_places, "json": autocomplete, "activevehiclepricelist": vehicle_prices,
          "confirmbookingcashbyhand": book_cash, "mybookinghistory": booking_history}


class Handler(BaseHTTPRequestHandler):
    tls = None

    def do_CONNECT(self):
        self.send_response(200, "Connection established")
        self.end_headers()
        Handler(self.tls.wrap_socket(self.connection, server_side=True), self.client_address, self.server)
        self.close_connection = True

    def do_GET(self):
        self.serve(urlsplit(self.path).query)

    def do_POST(self):
        self.serve(self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode())

    def serve(self, query):
        form = {key: values[0] for key, values in parse_qs(query, keep_blank_values=True).items()}
        call = urlsplit(self.path).path.rstrip("/").rsplit("/", 1)[-1]
        if not isinstance(self.connection, ssl.SSLSocket):
            self.reply(403, "text/plain", b"https only")
        elif call == "confirmbookingonlinepayment":
            self.send_response(302)
            self.send_header("Location", PAYMENT_FAILURE)
            self.send_header("Content-Length", "0")
            self.end_headers()
        elif call.endswith(".png"):
            with open(os.path.join(HERE, "car.png"), "rb") as image:
                self.reply(200, "image/png", image.read())
        elif call in ROUTES:
            self.reply(200, "application/json", json.dumps(ROUTES[call](form)).encode())
        else:
            self.reply(404, "text/plain", b"unknown call")

    def reply(self, code, content_type, body):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


def main():
    parser = argparse.ArgumentParser(description="VoyaCabs backend stand-in")
    parser.add_argument("--port", type=int, default=18931)
    parser.add_argument("--latest", type=int, help="latest app version code (data.json otherwise)")
    parser.add_argument("--minimum", type=int, help="minimum app version code (data.json otherwise)")
    args = parser.parse_args()
    if args.latest is not None:
        DATA["latest_version_code"] = args.latest
    if args.minimum is not None:
        DATA["minimum_version_code"] = args.minimum
    Handler.tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    Handler.tls.load_cert_chain(os.path.join(HERE, "stub-cert.pem"), os.path.join(HERE, "stub-key.pem"))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("VoyaCabs stand-in server on 127.0.0.1:%d" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
