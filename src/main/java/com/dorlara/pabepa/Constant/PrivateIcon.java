/*
 * Maps small integer icon codes to drawable resource ids and default display titles.
 * getDefaultIcon covers codes 1 to 51 and falls back to a placeholder image; getDefaultTitle
 * covers only 1 to 14 and falls back to an empty string. The two profile methods cover just 5 to
 * 14 and give the same drawables and titles as the general methods for those codes, but they fall
 * back to 0 and an empty string. No state is kept, so one instance serves any number of calls.
 */
package com.dorlara.pabepa.Constant;

import com.dorlara.pabepa.R;

public class PrivateIcon {

    /**
     * Takes no arguments and sets nothing; the methods are instance methods, so callers need an
     * object only to reach them.
     */
    public PrivateIcon() {
    }

    /**
     * Resolves an icon code by switch, and every value gets a drawable because the default branch
     * assigns the placeholder. For example, code 3 returns R.drawable.job, while 0, a negative
     * code or 52 returns R.drawable.userplaceholderpic.
     */
    public  int getDefaultIcon(int iconType) {
        // Only a starting value: each branch below, default included, overwrites it, so this
        // method never returns 0.
        int result = 0;
        switch (iconType) {
            // Codes 1 to 14 are the only ones getDefaultTitle also names, and 5 to 14 are the only
            // ones the profile methods know.
            case 1: {
                result = R.drawable.ihome;
                break;
            }
            case 2: {
                result = R.drawable.uni; //  university
                break;
            }
            case 3: {
                result = R.drawable.job; //  job
                break;
            }
            case 4: {
                result = R.drawable.lib; //  library
                break;
            }
            case 5: {
                result = R.drawable.mom; //  mother
                break;
            }
            case 6: {
                result = R.drawable.fother; //  father
                break;
            }
            case 7: {
                result = R.drawable.grandma; //  grand mother
                break;
            }
            case 8: {
                result = R.drawable.grandpa; //  grand father
                break;
            }
            case 9: {
                result = R.drawable.gf; //  girl friend
                break;
            }
            case 10: {
                result = R.drawable.bf; //  boy friend
                break;
            }

            case 11: {
                result = R.drawable.dayi; //  dayi
                break;
            }

            case 12: {
                result = R.drawable.amo; //  amo
                break;
            }

            case 13: {
                result = R.drawable.khale; //  khale
                break;
            }

            case 14: {
                result = R.drawable.ame; //  amme
                break;
            }

            // From here on the cases have no braces; since each ends in break, they behave the
            // same as the braced ones above.
            case 15:
                result = R.drawable.__bank; //  BANK
                break;
            case 16:
                result = R.drawable.__nonvayi; //  NONVAYI
                break;
            case 17:
                result = R.drawable.__amakene_mazhabi; //  mazhabi
                break;
            case 18:
                result = R.drawable.__gardeshgari; //  gardeshgari
                break;
            case 19:
                result = R.drawable.__khadamate_edari; //  khadamate_edari
                break;
            case 20:
                result = R.drawable.__khadamate_mashin; //  khadamate_mashin
                break;
            case 21:
                result = R.drawable.__khadamate_dolati; //  khadamate_dolati
                break;
            case 22:
                result = R.drawable.__jaygahe_sookht; // jaygahe_sookht
                break;
            case 23:
                result = R.drawable.__resturan; //resturan
                break;
            case 24:
                result = R.drawable.__tafrihi_varzeshi; //  tafrihi_varzeshi
                break;
            case 25:
                result = R.drawable.__pezeshki_salamat; //  pezeshki_salamat
                break;
            case 26:
                result = R.drawable.__amozeshi; //  amozeshi
                break;
            case 27:
                result = R.drawable.__zibayi_arayeshi; //  zibayi_arayeshi
                break;
            case 28:
                result = R.drawable.__farhang_honar; // farhang_honar
                break;
            case 29:
                result = R.drawable.__haml_naql; //haml_naql
                break;

            case 30:
                result = R.drawable.__sakhteman_masaleh; //  sakhteman_masaleh
                break;
            case 31:
                result = R.drawable.__hoqoqi_qazayi; // hoqoqi_qazayi
                break;
            case 32:
                result = R.drawable.__khane_decor; //khane_decor
                break;
            case 33:
                result = R.drawable.__kharid_rozmare; //  kharid_rozmare
                break;
            case 34:
                result = R.drawable.__foroshgah; //  foroshgah
                break;
            case 35:
                result = R.drawable.__makanhaye_omomi; //  makanhaye_omomi
                break;
            case 36:
                result = R.drawable.__eqamat; // eqamat
                break;
            case 37:
                result = R.drawable.__khadamate_computeri; //khadamate_computeri
                break;
            case 38:
                result = R.drawable.__khoshk_shoyi; //  khoshk_shoyi
                break;
            case 39:
                result = R.drawable.__kilid_sazi; //  kilid_sazi
                break;
            case 40:
                result = R.drawable.__amlak; //  amlak
                break;
            case 41:
                result = R.drawable.__ateliye; //  ateliye
                break;
            case 42:
                result = R.drawable.__dake_rozname; //  dake_rozname
                break;
            case 43:
                result = R.drawable.__electriki; //electriki
                break;
            case 44:
                result = R.drawable.__dar_tarjome; //  dar_tarjome
                break;
            case 45:
                result = R.drawable.__qalishoyi; //  qalishoyi
                break;
            case 46:
                result = R.drawable.__semsari; //semsari
                break;

            case 47:
                result = R.drawable.__talar_pazirayi; //  talar_pazirayi
                break;
            case 48:
                result = R.drawable.__forosh_tamir_saz; //  forosh_tamir_saz
                break;
            case 49:
                result = R.drawable._kafashi;  // _kafashi
                break;
            case 50:
                result = R.drawable.__markaz_kharid; //  markaz_kharid
                break;
            case 51:
                result = R.drawable.__sherkat; //  sherkat
                break;
            // Any code outside 1 to 51 lands here.
            default:
                result = R.drawable.userplaceholderpic;
                break;
        }
        return result;


    }


    /**
     * Returns a default label for codes 1 to 14. Codes 15 to 51, which do have icons in
     * getDefaultIcon, and all other values give an empty string, so callers need their own title
     * for them.
     */
    public  String getDefaultTitle(int iconType) {
        String result = "";

        switch (iconType) {

            // Cases are listed with 5 to 14 first and 1 to 4 last; a switch picks by value, so the
            // order changes no result.
            case 5: {
                result = "مامان"; //  mother
                break;
            }
            case 6: {
                result = "بابا"; //  father
                break;
            }
            case 7: {
                result = "مادربزرگ"; //  grand mother
                break;
            }
            case 8: {
                result = "پدربزرگ"; //  grand father
                break;
            }
            case 9: {
                // Codes 9 and 10 return the same text, so the title alone cannot tell them apart;
                // only the icon differs.
                result = "دوست"; ; //  girl friend
                break;
            }
            case 10: {
                result = "دوست"; ; //  boy friend
                break;
            }

            case 11: {
                result = "دایی"; ; //  dayi
                break;
            }

            case 12: {
                result = "عمو"; ; //  amo
                break;
            }

            case 13: {
                result = "خاله"; ; //  khale
                break;
            }

            case 14: {
                result = "عمه"; ; //  amme
                break;
            }

            // Codes 1 to 4 appear only here and in getDefaultIcon, not in the profile methods.
            case 1: {
                result = "خانه";
                break;
            }
            case 2: {
                result = "دانشگاه";
                break;
            }
            case 3: {
                result = "سرکار";
                break;
            }
            case 4: {
                result = "کتابخانه";
                break;
            }

        }
        // Still the empty string set above when no case matched.
        return result;


    }

    /**
     * Gives the same drawables as getDefaultIcon for codes 5 to 14. Every other code, including 1
     * to 4, returns 0 instead of the placeholder, so a caller must check for 0 before using the
     * result as a resource id. For example, 7 gives R.drawable.grandma and 3 gives 0.
     */
    public  int getDefaultIconProfile(int iconType) {
        int result = 0;
        switch (iconType) {

            case 5: {
                result = R.drawable.mom; //  mother
                break;
            }
            case 6: {
                result = R.drawable.fother; //  father
                break;
            }
            case 7: {
                result = R.drawable.grandma; //  grand mother
                break;
            }
            case 8: {
                result = R.drawable.grandpa; //  grand father
                break;
            }
            case 9: {
                result = R.drawable.gf; //  girl friend
                break;
            }
            case 10: {
                result = R.drawable.bf; //  boy friend
                break;
            }

            case 11: {
                result = R.drawable.dayi; //  dayi
                break;
            }

            case 12: {
                result = R.drawable.amo; //  amo
                break;
            }

            case 13: {
                result = R.drawable.khale; //  khale
                break;
            }

            case 14: {
                result = R.drawable.ame; //  amme
                break;
            }


        }
        // 0 here means no case matched.
        return result;


    }

    /**
     * Gives the same labels as getDefaultTitle for codes 5 to 14. Codes 1 to 4 return an empty
     * string here, even though getDefaultTitle names them.
     */
    public  String getDefaultTitleProfile(int iconType) {
        String result = "";
        switch (iconType) {

            case 5: {
                result = "مامان"; //  mother
                break;
            }
            case 6: {
                result = "بابا"; //  father
                break;
            }
            case 7: {
                result = "مادربزرگ"; //  grand mother
                break;
            }
            case 8: {
                result = "پدربزرگ"; //  grand father
                break;
            }
            // 9 and 10 share one label here as well.
            case 9: {
                result = "دوست"; ;
                break;
            }
            case 10: {
                result = "دوست"; ;
                break;
            }

            case 11: {
                result = "دایی"; ;
                break;
            }

            case 12: {
                result = "عمو"; ;
                break;
            }

            case 13: {
                result = "خاله"; ;
                break;
            }

            case 14: {
                result = "عمه"; ;
                break;
            }


        }
        return result;
    }

}
