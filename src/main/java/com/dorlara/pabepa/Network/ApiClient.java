/*
 * Builds the request bodies the app posts to its server, one fresh JSON object per call. Every
 * method first adds "k" and "a" from the service_key and service_type string resources, then the
 * fields for one request. Mobiles, coordinates and some free text pass through
 * SecurityManager.encryptString with the encrypt_key resource. Three methods return an org.json
 * JSONObject and the rest return a Gson JsonObject, so callers must use the type their method
 * gives. The only shared state is the Context captured by the constructor; nothing else is kept
 * between calls, so the methods can be called in any order. Any exception inside a method is
 * printed, and the object is returned holding only the properties added before it.
 */
package com.dorlara.pabepa.Network;

import android.content.Context;

import com.dorlara.pabepa.Helper.SecurityManager;
import com.dorlara.pabepa.R;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates data in JSON format (request data) to post them to server.
 */
public class ApiClient {

    /**
     * Read by every prepare method to look up the service_key, service_type and encrypt_key
     * strings. It is set once in the constructor and never reassigned in this class.
     */
    private Context context;


    /**
     * The context is fetched from Myapplication.getAppContext() at construction, so that value
     * must be ready before an ApiClient is created. If it is null, the first getString call in
     * each prepare method throws a NullPointerException, which that method's catch absorbs, and an
     * empty object is returned.
     */
    public ApiClient() {
        // get the context by invoking the static method
        context = Myapplication.getAppContext();
    }

    /**
     * Prepare JSON data for inquiring current number of active users.
     *
     * @return A JSON object including request information
     */
    public JSONObject prepareActiveUserJSON() {
        // This method uses org.json rather than Gson, so the caller gets a JSONObject. Its put
        // method declares the checked JSONException, which is why there is a separate first catch.
        JSONObject json = new JSONObject();
        try {
            json.put("k", context.getString(R.string.service_key));
            json.put("a", context.getString(R.string.service_type));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * This is a request to add an address tied to a mobile. JSON keys are matched exactly, so the
     * lowercase "cn" used here for the contact name must stay as it is, while the private and edit
     * variants send "Cn". Typ is a JSON number, and P is always an empty string in this request.
     */
    public JsonObject prepareAddAddressJSON(String mobile, String title, String address, String latitude, String longitude, String categoryCode, int addressType,String contactName) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            // Mobile, contact name, address and both coordinates pass through encryptString with
            // the encrypt_key resource. Title and category go as given. Changing whether a field
            // is encrypted changes what the server gets under that key.
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("T", title);
            jsonobj.addProperty("cn", SecurityManager.encryptString(contactName, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("addr", SecurityManager.encryptString(address, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("lat", SecurityManager.encryptString(latitude, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("lon", SecurityManager.encryptString(longitude, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("C", categoryCode);
            jsonobj.addProperty("Typ", addressType);
            jsonobj.addProperty("P", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * This sends the same fields as prepareAddAddressJSON, except that the contact name uses "Cn"
     * and P carries the phone argument. Gson keeps insertion order, so Mo appears after C in the
     * serialized text.
     */
    public JsonObject prepareAddPrivateAddressJSON(String title, String address, String latitude, String longitude
            , String categoryCode, int addressType, String phone, String contactName, String mobile) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("T", title);
            // Title, category and phone stay plain text. Address, both coordinates, mobile and
            // contact name are each encrypted by their own encryptString call, with a fresh lookup
            // of the encrypt_key resource.
            jsonobj.addProperty("addr", SecurityManager.encryptString(address, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("lat", SecurityManager.encryptString(latitude, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("lon", SecurityManager.encryptString(longitude, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("C", categoryCode);
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("Typ", addressType);
            jsonobj.addProperty("P", phone);
            jsonobj.addProperty("Cn", SecurityManager.encryptString(contactName, context.getString(R.string.encrypt_key)));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * This is a paged list request: index goes under "indx" and add_type under "Typ", both as JSON
     * numbers. For example, index 2 and add_type 1 produce "indx":2 and "Typ":1 next to the
     * encrypted "Mo".
     */
    public JsonObject prepareAddressListJSON(String mobile, int index, int add_type) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("Typ", add_type);
            jsonobj.addProperty("indx", index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * Only the long share code is sent, as a JSON number under "ShCo". No mobile is included and
     * nothing is encrypted.
     */
    public JsonObject prepareAddressShareDelJSON(long shareCode) {
        JsonObject jsonObj = new JsonObject();
        try {
            jsonObj.addProperty("k", context.getString(R.string.service_key));
            jsonObj.addProperty("a", context.getString(R.string.service_type));
            jsonObj.addProperty("ShCo", shareCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * The encrypted mobile goes under lowercase "mo". The check-version, get-shared-list,
     * invite-friends, point, share-address and user-score requests do the same, while the other
     * methods use "Mo". JSON keys are case sensitive, so each method's spelling must stay as it
     * is.
     */
    public JsonObject prepareCategoryJSON(String mobile) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * The version string is sent as plain text under "ver", beside the encrypted mobile.
     */
    public JsonObject prepareCheckVersionJSON(String ver, String mobile) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("ver", ver);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * The long address code goes as a JSON number under "Ac". The edit, two-argument mark and
     * share-address requests use the same key.
     */
    public JsonObject prepareDeleteAddressJSON(long addressCode) {
        JsonObject jsonObj = new JsonObject();
        try {
            jsonObj.addProperty("k", context.getString(R.string.service_key));
            jsonObj.addProperty("a", context.getString(R.string.service_type));
            jsonObj.addProperty("Ac", addressCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Only the mark code is sent, under "Mc" as a JSON number, with no mobile.
     */
    public JsonObject prepareDeleteMarkAddressJSON(long markCode) {
        JsonObject jsonObj = new JsonObject();
        try {
            jsonObj.addProperty("k", context.getString(R.string.service_key));
            jsonObj.addProperty("a", context.getString(R.string.service_type));
            jsonObj.addProperty("Mc", markCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    public JsonObject prepareDetailAdrJSON(long shareCode) {
        JsonObject jsonObj = new JsonObject();
        try {
            jsonObj.addProperty("k", context.getString(R.string.service_key));
            jsonObj.addProperty("a", context.getString(R.string.service_type));
            jsonObj.addProperty("Ac", shareCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * This is a profile edit, and only the mobile is encrypted. Email, first name and last name
     * are sent as given, and a null one becomes JSON null through Gson's addProperty rather than
     * being left out.
     */
    public JsonObject prepareEditProJSON(String mobile, String email, String firstName, String lastName) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("Em", email);
            jsonobj.addProperty("Fn", firstName);
            jsonobj.addProperty("Ln", lastName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * This carries the fields of prepareAddPrivateAddressJSON without the mobile, plus addressCode
     * as a JSON number under "Ac". The same split applies: title, category and phone are plain,
     * while address, coordinates and contact name are encrypted.
     */
    public JsonObject prepareEditeAddressJSON(String title, String address, String latitude, String longitude
            , String categoryCode, int addressType, String phone, String contactName, long addressCode) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("T", title);
            jsonobj.addProperty("addr", SecurityManager.encryptString(address, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("lat", SecurityManager.encryptString(latitude, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("lon", SecurityManager.encryptString(longitude, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("C", categoryCode);
            jsonobj.addProperty("Typ", addressType);
            jsonobj.addProperty("P", phone);
            jsonobj.addProperty("Cn", SecurityManager.encryptString(contactName, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("Ac", addressCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * page_type is sent as a JSON number under "Pt". The mobile is encrypted under lowercase "mo".
     */
    public JsonObject prepareGetSharedAddressListJSON(String mobile, int page_type) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("Pt", page_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * The body is identical to that of the one-argument prepareMarkAddressJSON: k, a and the
     * encrypted mobile under "Mo".
     */
    public JsonObject prepareInboxJSON(String mobile) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * Prepare JSON data for inviting friend.
     *
     * @param mobile Mobile number which invited friend is answerable with it
     * @return JSON data
     */
    public JSONObject prepareInviteFriendJSON(String mobile) {
        // This is built with org.json, where put with a null value removes the key instead of
        // storing null. If encryptString yields null, "Mo" is therefore absent and only k and a
        // remain.
        JSONObject json = new JSONObject();
        try {
            json.put("k", context.getString(R.string.service_key));
            json.put("a", context.getString(R.string.service_type));
            json.put("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * mobileList goes unencrypted under "Ml", exactly as the caller formats it. Only the sender's
     * mobile is encrypted.
     */
    public JsonObject prepareInviteFriendsJSON(String mobile, String mobileList) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("Ml", mobileList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * Prepares JSON data for login.
     *
     * @param mobile    Mobile number
     * @param activCode Confirmation code
     * @return JSON data
     */
    public JsonObject prepareLoginJSON(String mobile, String activCode, String device) {
        // The device parameter is missing from the Javadoc above and is sent under "D". The
        // confirmation code goes plain under "Rndm", the same key used by the sign-up and
        // resend-code requests.
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("Rndm", activCode);
            jsonobj.addProperty("D", device);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * This overloads the two-argument form below. This version sends only the encrypted mobile,
     * while the other also adds the address code under "Ac".
     */
    public JsonObject prepareMarkAddressJSON(String mobile) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    public JsonObject prepareMarkAddressJSON(String mobile, long addressCode) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("Ac", addressCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }


    /**
     * Coordinates arrive here as doubles and are turned into text with String.valueOf before
     * encryption, so Java's double text form is what gets encrypted. For example, 35.7 becomes
     * "35.7" and 51.0 becomes "51.0". Title and address go unencrypted under "T" and "Addr".
     */
    public JsonObject prepareMarkGoogleAddressJSON(String mobile, double latitude, double longitude, String title, String address) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("lat", SecurityManager.encryptString(String.valueOf(latitude), context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("lon", SecurityManager.encryptString(String.valueOf(longitude), context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("T", title);
            jsonobj.addProperty("Addr", address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }


    /**
     * Unlike prepareMarkGoogleAddressJSON, the coordinates arrive as strings and are encrypted as
     * given, so the caller decides their text format.
     */
    public JsonObject prepareNearestPlaceJSON(String mobile, String latitude, String longitude, String categoryCode) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("lat", SecurityManager.encryptString(latitude, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("lon", SecurityManager.encryptString(longitude, context.getString(R.string.encrypt_key)));
            // The category code is sent as given under "C".
            jsonobj.addProperty("C", categoryCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * priority is a String here and is sent under "Pri" without encryption.
     */
    public JsonObject preparePriorityJSON(String mobile, String priority) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("Pri", priority);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * The page number goes under capital "Indx", whereas prepareAddressListJSON and
     * prepareSearchJSON use lowercase "indx". Each request must keep its own spelling.
     */
    public JsonObject preparePublicAddressJSON(String mobile, int page) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("Indx", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * This is the largest request in the class. Mobile, usedMobiles and both coordinates are
     * encrypted, while contact name, address, email and title stay plain. The three booleans
     * become JSON true or false under "Del", "Shno" and "Shna".
     */
    public JsonObject prepareRabiaGoogleShareJSON(String mobile, String contactName, String usedMobiles
            , String latitude, String longitude, String address, boolean removeBefore, boolean showMobile
            , boolean showName, String email, String title) {
        JsonObject jsonObj = new JsonObject();
        try {
            jsonObj.addProperty("k", context.getString(R.string.service_key));
            jsonObj.addProperty("a", context.getString(R.string.service_type));
            jsonObj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonObj.addProperty("Cn", contactName);
            jsonObj.addProperty("Usr", SecurityManager.encryptString(usedMobiles, context.getString(R.string.encrypt_key)));
            jsonObj.addProperty("lat", SecurityManager.encryptString(latitude, context.getString(R.string.encrypt_key)));
            jsonObj.addProperty("lon", SecurityManager.encryptString(longitude, context.getString(R.string.encrypt_key)));
            jsonObj.addProperty("Addr", address);
            jsonObj.addProperty("Del", removeBefore);
            jsonObj.addProperty("Shno", showMobile);
            jsonObj.addProperty("Shna", showName);
            jsonObj.addProperty("Eaddr", email);
            jsonObj.addProperty("T", title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;

    }

    public JsonObject prepareRabiaPointJSON(String mobile) {
        JsonObject jsonObj = new JsonObject();
        try {
            jsonObj.addProperty("k", context.getString(R.string.service_key));
            jsonObj.addProperty("a", context.getString(R.string.service_type));
            jsonObj.addProperty("mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Both mobiles are encrypted, with mobileToShare under "Usr" as in
     * prepareRabiaGoogleShareJSON. The three booleans use the same keys as there, and addressCode
     * goes as a JSON number under "Ac".
     */
    public JsonObject prepareRabiaShareAddressJSON(String mobile, String mobileToShare, boolean removeBefore
            , boolean showPhone, boolean showName, String email, long addressCode) {
        JsonObject jsonObj = new JsonObject();
        try {
            jsonObj.addProperty("k", context.getString(R.string.service_key));
            jsonObj.addProperty("a", context.getString(R.string.service_type));
            jsonObj.addProperty("mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonObj.addProperty("Usr", SecurityManager.encryptString(mobileToShare, context.getString(R.string.encrypt_key)));
            jsonObj.addProperty("Del", removeBefore);
            jsonObj.addProperty("Shno", showPhone);
            jsonObj.addProperty("Shna", showName);
            jsonObj.addProperty("Eaddr", email);
            jsonObj.addProperty("Ac", addressCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * The code reuses the "Rndm" key from the login and sign-up requests, and the mobile is
     * encrypted under "Mo".
     */
    public JsonObject prepareResendCodeJSON(String mobile, String code, boolean confirm) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("Rndm", code);
            // confirm is sent as a JSON boolean under "Cnf".
            jsonobj.addProperty("Cnf", confirm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * The search word and page are sent plain, while both coordinates and the mobile are
     * encrypted. The langitude parameter is the one that fills "lon".
     */
    public JsonObject prepareSearchJSON(String word, int page, String latitude, String langitude, String mobile
            ) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("w", word);
            jsonobj.addProperty("indx", page);
            jsonobj.addProperty("lat", SecurityManager.encryptString(latitude, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("lon", SecurityManager.encryptString(langitude, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * Unlike the other requests, the message text itself is encrypted, along with both mobiles.
     * messageType goes as a plain JSON number under "Mt", the key prepareViewMessageJSON also
     * uses.
     */
    public JsonObject prepareSendMessageJSON(String senderMobile, String receiverMobile, String message
            , int messageType) {

        JsonObject jsonObj = new JsonObject();
        try {
            jsonObj.addProperty("k", context.getString(R.string.service_key));
            jsonObj.addProperty("a", context.getString(R.string.service_type));
            jsonObj.addProperty("Sndr", SecurityManager.encryptString(senderMobile, context.getString(R.string.encrypt_key)));
            jsonObj.addProperty("Rcvr", SecurityManager.encryptString(receiverMobile, context.getString(R.string.encrypt_key)));
            jsonObj.addProperty("Msg", SecurityManager.encryptString(message, context.getString(R.string.encrypt_key)));
            jsonObj.addProperty("Mt", messageType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Ray carries the ray argument as a JSON number, and Lat, Lon and P are always empty strings.
     * These capitalized keys differ from the lowercase "lat" and "lon" used by the address
     * requests.
     */
    public JsonObject prepareSettingJSON(String mobile, int ray) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("Ray", ray);
            jsonobj.addProperty("Lat", "");
            jsonobj.addProperty("Lon", "");
            jsonobj.addProperty("P", "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonobj;
    }

    /**
     * Prepares JSON data for sign up.
     *
     * @param mobile   Mobile number
     * @param firstName First name
     * @param lastName Last name
     * @param random   Random critical number for user
     * @return JSON data
     */
    public JsonObject prepareSignUpJSON(String mobile, String firstName, String lastName, String random, String device, String inviteCode) {
        // device and inviteCode are not in the Javadoc and go under "D" and "Ic". A null
        // inviteCode becomes JSON null rather than being left out.
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            // Only the mobile is encrypted; first name, last name, device and invite code are sent
            // as given.
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("Fn", firstName);
            jsonobj.addProperty("Rndm", random);
            jsonobj.addProperty("Ln", lastName);
            jsonobj.addProperty("D", device);
            jsonobj.addProperty("Ic", inviteCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }


    /**
     * No user data is needed, so the body holds only k and a, the same pair every other method
     * starts with.
     */
    public JsonObject prepareTopScoreJSON() {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    /**
     * This is the third org.json method, with the same pair of catches as prepareActiveUserJSON.
     * The mobile goes under lowercase "mo".
     */
    public JSONObject prepareUserScoreJSON(String mobile) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", context.getString(R.string.service_key));
            json.put("a", context.getString(R.string.service_type));
            json.put("mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * This builds the same set of keys as prepareSettingJSON: k, a, Mo, Ray, Lat, Lon and P.
     */
    public JsonObject prepareUserSettingJSON(String mobile, int ray) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("Mo", SecurityManager.encryptString(mobile, context.getString(R.string.encrypt_key)));
            jsonobj.addProperty("Ray", 0);
            jsonobj.addProperty("Lat", "");
            jsonobj.addProperty("Lon", "");
            jsonobj.addProperty("P", "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonobj;
    }

    /**
     * inbox_code is a String sent plain under "Inc", and messageType goes as a JSON number under
     * "Mt". No mobile is included and nothing is encrypted.
     */
    public JsonObject prepareViewMessageJSON(String inbox_code,int messageType) {
        JsonObject jsonobj = new JsonObject();
        try {
            jsonobj.addProperty("k", context.getString(R.string.service_key));
            jsonobj.addProperty("a", context.getString(R.string.service_type));
            jsonobj.addProperty("Inc", inbox_code);
            jsonobj.addProperty("Mt", messageType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobj;
    }
}
