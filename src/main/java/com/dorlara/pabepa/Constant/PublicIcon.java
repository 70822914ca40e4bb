/*
 * Maps a pair of integer category ids, a parent id and a child id, to an icon. Three methods
 * return Android drawable resource ids, and one returns a drawable-style name as a String.
 * chooseCategoryPicWithDrawable is the entry point for the underscore-prefixed drawables. When its
 * parent id is 0 it hands the child id to chooseParentPicWithDrawable, and for each parent from 5
 * to 41 its child 0 gives exactly the drawable chooseParentPicWithDrawable gives for that parent.
 * choosePic and getCategoryIcon cover the same parents 5 to 41 and the same child ranges but start
 * at child 1. The class has no fields, so calls share no state and need no order, and a miss gives
 * 0, null, a placeholder or a "near" drawable depending on the method.
 */
package com.dorlara.pabepa.Constant;

import com.dorlara.pabepa.R;

/**
 * Declares no fields and no constructor, so every instance behaves the same and one instance can
 * serve all callers. The methods only read the compile-time R.drawable constants and their
 * arguments, so the same pair of ids always yields the same answer from a given method.
 */
public class PublicIcon {
    /**
     * Resolves a (parentId, childId) pair to an underscore-prefixed drawable id in two levels: an
     * if for parent 0, then a switch on parentId whose grouped cases each hold an inner switch on
     * childId. Parents 28 to 39 skip the inner switch and return one drawable whatever the child.
     * A miss gives a different result at each level: an unknown parent gives userplaceholderpic,
     * while a known grouped parent with an unknown child gives 0. Example: (15, 7) enters outer
     * case 15, then inner case 7, and returns R.drawable._dental.
     */
    public int chooseCategoryPicWithDrawable(int parentId , int childId) {

        // Starts at 0, and because no inner switch has a default it stays 0 when the parent is a
        // grouped id but the child is outside that group's range, for example (6, 6), (5, 32) or
        // (5, -1). Android never assigns 0 as a resource id, so a 0 result means no icon, and the
        // caller must check for it before treating the value as a drawable.
        int icon = 0;

        // parentId 0 means childId itself is a top-level category
        if (parentId==0){
            // Delegates with childId in the parentId slot, so the top-level lookup uses
            // chooseParentPicWithDrawable's table and that method's fallback, __near, rather than
            // this method's userplaceholderpic. Trace: (0, 13) gives __resturan; (0, 3) and (0, 0)
            // match no case there and give __near. The switch below is never entered for parent 0,
            // so its default cannot fire for it.
            icon = chooseParentPicWithDrawable(childId);
        }else {

            // Covers parents 5 to 41 with no gaps, and every case ends in its own break. In the
            // grouped parents the inner switch on childId is nested inside the case. The outer
            // break after each inner switch is what stops control from running on into the next
            // parent's case and overwriting the result.
            switch (parentId) {

                // The second-largest group, children 0 to 31. Child 0 is the group drawable, the
                // same value chooseParentPicWithDrawable(5) returns, and children 1 to 31 are
                // individual entries. Trace: (5, 15) goes to inner case 15 and gives _melat. A
                // child of 32 or more, or below 0, matches nothing and leaves icon at 0.
                case 5 :
                    switch (childId) {
                        case 0:
                            // Under every grouped parent in this method, child 0 returns that
                            // parent's double-underscore group drawable, identical to what
                            // chooseParentPicWithDrawable returns for the same id. Keep the two
                            // tables in step when a group drawable is changed, otherwise the
                            // top-level and the child-0 views of one group would show different
                            // icons.
                            icon = R.drawable.__bank;
                            break;

                        // Children from 1 upward are the same positions that choosePic and
                        // getCategoryIcon list for this parent. So (5, 1) here gives _atm_bank,
                        // choosePic gives the string "_atm_bank", and getCategoryIcon gives
                        // ic_atm_bank.
                        case 1:
                            icon = R.drawable._atm_bank;
                            break;

                        case 2:
                            icon = R.drawable._sarafi;
                            break;

                        case 3:
                            icon = R.drawable._ansar;
                            break;

                        case 4:
                            icon = R.drawable._saderat;
                            break;

                        case 5:
                            icon = R.drawable._meli;
                            break;

                        case 6:
                            icon = R.drawable._saman;
                            break;

                        case 7:
                            icon = R.drawable._iranzamin;
                            break;

                        case 8:
                            icon = R.drawable._gardeshgari;
                            break;

                        case 9:
                            icon = R.drawable._sepah;
                            break;

                        case 10:
                            icon = R.drawable._keshavarzi;
                            break;

                        case 11:
                            icon = R.drawable._maskan;
                            break;

                        case 12:
                            icon = R.drawable._ayandeh;
                            break;

                        case 13:
                            icon = R.drawable._tejarat;
                            break;

                        case 14:
                            icon = R.drawable._hekmatiranian;
                            break;

                        case 15:
                            icon = R.drawable._melat;
                            break;

                        case 16:
                            icon = R.drawable._pasargad;
                            break;

                        case 17:
                            icon = R.drawable._eghtesadnovin;
                            break;

                        case 18:
                            icon = R.drawable._parsian;
                            break;

                        case 19:
                            icon = R.drawable._shahr;
                            break;

                        case 20:
                            icon = R.drawable._dey;
                            break;

                        case 21:
                            icon = R.drawable._ghavamin;
                            break;

                        case 22:
                            icon = R.drawable._postbank;
                            break;

                        case 23:
                            icon = R.drawable._refah;
                            break;

                        case 24:
                            icon = R.drawable._melal;
                            break;

                        case 25:
                            icon = R.drawable._tose_taavon;
                            break;

                        case 26:
                            icon = R.drawable._mehreghtesad;
                            break;

                        case 27:
                            icon = R.drawable._gharzolhasanehmehriranian;
                            break;

                        case 28:
                            icon = R.drawable._sina;
                            break;

                        case 29:
                            icon = R.drawable._sarmayeh;
                            break;

                        case 30:
                            icon = R.drawable._gharzolhasaneresalat;
                            break;

                        case 31:
                            icon = R.drawable._karafarinrabi;
                            break;

                    }
                    // This break is required. Without it, parent 5 would fall into case 6 and run
                    // that inner switch with the same childId, so (5, 3) would end as
                    // _bread_barbari instead of _ansar. A bank child with no case under 6, such as
                    // 10, would keep its earlier value, so the error would show only for children
                    // 0 to 5.
                    break;

                // Children 0 to 5, where 0 is the group drawable __nonvayi and 1 to 5 are
                // individual drawables. Trace: (6, 4) gives _bread_sangak, while (6, 6) matches no
                // inner case and returns 0.
                case 6 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__nonvayi;
                            break;

                        case 1:
                            icon = R.drawable._bread_lavash;
                            break;

                        case 2:
                            icon = R.drawable._bread_taftoon;
                            break;

                        case 3:
                            icon = R.drawable._bread_barbari;
                            break;

                        case 4:
                            icon = R.drawable._bread_sangak;
                            break;

                        case 5:
                            icon = R.drawable._bread_fantezi;
                            break;

                    }
                    // This is the same guard as in every grouped case. If it were removed, (6, 4)
                    // would continue into case 7, whose inner case 4 would overwrite the result
                    // with _church. (6, 5) would keep _bread_fantezi, because case 7 has no child
                    // 5.
                    break;

                // Children 0 to 4, with 0 giving the group drawable __amakene_mazhabi. Trace: (7,
                // 1) gives _mosquee. Any child of 5 or more, or negative, leaves the result at 0.
                case 7 :
                    switch (childId) {

                        case 0:
                            icon = R.drawable.__amakene_mazhabi;
                            break;

                        case 1:
                            icon = R.drawable._mosquee;
                            break;

                        case 2:
                            icon = R.drawable._islam;
                            break;

                        case 3:
                            icon = R.drawable._muslim;
                            break;

                        case 4:
                            icon = R.drawable._church;
                            break;

                    }
                    break;

                // Children 0 to 11. Children 10 and 11 map to __ajans and __mohajerat, which carry
                // the double underscore used elsewhere for group drawables. So in this table the
                // prefix alone does not tell a group icon from a child icon. Trace: (8, 9) gives
                // _pond, and (8, 12) gives 0.
                case 8 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__gardeshgari;
                            break;

                        case 1:
                            icon = R.drawable._date_place;
                            break;

                        case 2:
                            icon = R.drawable._golkhane;
                            break;

                        case 3:
                            icon = R.drawable._mountain;
                            break;

                        case 4:
                            icon = R.drawable._park;
                            break;

                        case 5:
                            icon = R.drawable._jungle;
                            break;

                        case 6:
                            icon = R.drawable._boat;
                            break;

                        case 7:
                            icon = R.drawable._museum;
                            break;

                        case 8:
                            icon = R.drawable._zoom;
                            break;

                        case 9:
                            icon = R.drawable._pond;
                            break;

                        case 10:
                            // The double-underscore name here is also returned as the string
                            // "__ajans" by choosePic for (8, 10), so renaming this drawable means
                            // updating that string too.
                            icon = R.drawable.__ajans;
                            break;

                        case 11:
                            icon = R.drawable.__mohajerat;
                            break;
                    }
                    break;

                // Children 0 to 7, with 0 giving __khadamate_edari. Trace: (9, 7) gives _postal,
                // while (9, 8) matches no inner case and returns 0.
                case 9 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__khadamate_edari;
                            break;

                        case 1:
                            icon = R.drawable._daftar_ezdevaj;
                            break;

                        case 2:
                            icon = R.drawable._pishkhan;
                            break;

                        case 3:
                            icon = R.drawable._counterrabirabi;
                            break;

                        case 4:
                            icon = R.drawable._daftar_asnad;
                            break;

                        case 5:
                            icon = R.drawable._bime;
                            break;

                        case 6:
                            icon = R.drawable._government_buildings;
                            break;

                        case 7:
                            icon = R.drawable._postal;
                            break;

                    }
                    break;

                // Children 0 to 9, with 0 giving __khadamate_mashin. Trace: (10, 2) gives
                // _carwash, and (10, 10) falls through the inner switch without a match and
                // returns 0.
                case 10 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__khadamate_mashin;
                            break;

                        case 1:
                            icon = R.drawable._parking;
                            break;

                        case 2:
                            icon = R.drawable._carwash;
                            break;

                        case 3:
                            icon = R.drawable._namayeshgah;
                            break;

                        case 4:
                            icon = R.drawable._namayandegi;
                            break;

                        case 5:
                            icon = R.drawable._moayene_fani;
                            break;

                        case 6:
                            icon = R.drawable._tamirgah;
                            break;

                        case 7:
                            icon = R.drawable._safkari;
                            break;

                        case 8:
                            icon = R.drawable._lavazem_yadaki;
                            break;

                        case 9:
                            icon = R.drawable._forosh_lavazem;
                            break;
                    }
                    break;

                // Children 0 to 15, with 0 giving __khadamate_dolati. Child 14 maps to the
                // double-underscore __edare_barq while its neighbours use a single underscore.
                // Trace: (11, 15) gives _mokhaberat, and (11, 16) returns 0.
                case 11 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__khadamate_dolati;
                            break;

                        case 1:
                            icon = R.drawable._sazman_dolati;
                            break;

                        case 2:
                            icon = R.drawable._majles;
                            break;

                        case 3:
                            icon = R.drawable._dadgah;
                            break;

                        case 4:
                            icon = R.drawable._sefarat;
                            break;

                        case 5:
                            icon = R.drawable._atashneshani;
                            break;

                        case 6:
                            icon = R.drawable._police_edare;
                            break;

                        case 7:
                            icon = R.drawable._behzisti;
                            break;

                        case 8:
                            icon = R.drawable._nashriyat;
                            break;

                        case 9:
                            icon = R.drawable._libraryrabi;
                            break;

                        case 10:
                            icon = R.drawable._boors;
                            break;

                        case 11:
                            icon = R.drawable._sedasima;
                            break;

                        case 12:
                            icon = R.drawable._kheyriye;
                            break;

                        case 13:
                            icon = R.drawable._zendan;
                            break;

                        case 14:
                            // choosePic returns the matching string "__edare_barq" for (11, 14),
                            // so this name and that string move together.
                            icon = R.drawable.__edare_barq;
                            break;

                        case 15:
                            icon = R.drawable._mokhaberat;
                            break;
                    }
                    break;

                // Children 0 to 4, with 0 giving __jaygahe_sookht. Trace: (12, 1) gives _benzin,
                // and (12, 5) returns 0.
                case 12 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__jaygahe_sookht;
                            break;

                        case 1:
                            icon = R.drawable._benzin;
                            break;

                        case 2:
                            icon = R.drawable._pompegaz;
                            break;

                        case 3:
                            icon = R.drawable._carrabirabi;
                            break;

                        case 4:
                            icon = R.drawable._hibrid;
                            break;
                    }
                    break;

                // Children 0 to 13, with 0 giving __resturan and 13 giving the double-underscore
                // __organic. Trace: (13, 9) gives _halim, and (13, 14) returns 0.
                case 13 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__resturan;
                            break;

                        case 1:
                            icon = R.drawable._restuatant;
                            break;

                        case 2:
                            icon = R.drawable._fastfood;
                            break;

                        case 3:
                            icon = R.drawable._coffee;
                            break;

                        case 4:
                            icon = R.drawable._qanadi;
                            break;
                        case 5:
                            icon = R.drawable._abmive_bastani;
                            break;
                        case 6:
                            icon = R.drawable._sofrekhane;
                            break;
                        case 7:
                            icon = R.drawable._food_cort;
                            break;
                        case 8:
                            icon = R.drawable._ketring;
                            break;
                        case 9:
                            icon = R.drawable._halim;
                            break;
                        case 10:
                            icon = R.drawable._barbecuerabi;
                            break;
                        case 11:
                            icon = R.drawable._tabakhi;
                            break;
                        case 12:
                            icon = R.drawable._ajil;
                            break;
                        case 13:
                            icon = R.drawable.__organic;
                            break;
                    }
                    break;

                // Children 0 to 12, with 0 giving __tafrihi_varzeshi. Trace: (14, 12) gives
                // _farrar, and (14, 13) returns 0.
                case 14 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__tafrihi_varzeshi;
                            break;

                        case 1:
                            icon = R.drawable._workout;
                            break;

                        case 2:
                            icon = R.drawable._estakhr;
                            break;

                        case 3:
                            icon = R.drawable._stadium;
                            break;

                        case 4:
                            icon = R.drawable._billiard;
                            break;

                        case 5:
                            icon = R.drawable._boling;
                            break;

                        case 6:
                            icon = R.drawable._carting;
                            break;

                        case 7:
                            icon = R.drawable._paintball;
                            break;

                        case 8:
                            icon = R.drawable._target;
                            break;

                        case 9:
                            icon = R.drawable._horseback;
                            break;

                        case 10:
                            icon = R.drawable._shahrebazi;
                            break;

                        case 11:
                            icon = R.drawable._snowboard;
                            break;

                        case 12:
                            icon = R.drawable._farrar;
                            break;

                    }
                    break;

                // The largest group, children 0 to 43. Trace (15, 43): outer case 15, then inner
                // case 43, result _khane_behdasht. (15, 44) matches no inner case and returns 0.
                // choosePic and getCategoryIcon list the same children 1 to 43, so a child added
                // here needs matching cases in both to resolve there instead of giving null or 0.
                case 15 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__pezeshki_salamat;
                            break;

                        case 1:
                            icon = R.drawable._hospital;
                            break;

                        case 2:
                            icon = R.drawable._darmangah;
                            break;

                        case 3:
                            icon = R.drawable._medicine;
                            break;

                        case 4:
                            icon = R.drawable._matab;
                            break;

                        case 5:
                            icon = R.drawable._az;
                            break;

                        case 6:
                            icon = R.drawable._markaz_tasvirbardari;
                            break;

                        case 7:
                            icon = R.drawable._dental;
                            break;

                        case 8:
                            icon = R.drawable._eye_drops;
                            break;

                        case 9:
                            icon = R.drawable._clinic;
                            break;

                        case 10:
                            icon = R.drawable._public_dr;
                            break;

                        case 11:
                            icon = R.drawable._beauty;
                            break;

                        case 12:
                            icon = R.drawable._motekhases_goosh;
                            break;

                        case 13:
                            icon = R.drawable._epidermis;
                            break;

                        case 14:
                            icon = R.drawable._childbirth;
                            break;

                        case 15:
                            // The same pair gives the string "_atfal" from choosePic and ic_atfal
                            // from getCategoryIcon. Choose between them by whether the caller
                            // needs an id for this underscore-named set, a name, or the ic_ set.
                            icon = R.drawable._atfal;
                            break;

                        case 16:
                            icon = R.drawable._nurse;
                            break;

                        case 17:
                            icon = R.drawable._etiyad;
                            break;

                        case 18:
                            icon = R.drawable._qalbooroq;
                            break;
                        case 19:
                            icon = R.drawable._tajhizat_pezeshki;
                            break;
                        case 20:
                            icon = R.drawable._aasayeshga;
                            break;
                        case 21:
                            icon = R.drawable._dampezeshki;
                            break;
                        case 22:
                            icon = R.drawable._orology;
                            break;
                        case 23:
                            icon = R.drawable._psychologist;
                            break;
                        case 24:
                            icon = R.drawable._fiziotorapi;
                            break;
                        case 25:
                            icon = R.drawable._orthopedics;
                            break;
                        case 26:
                            icon = R.drawable._diet;
                            break;
                        case 27:
                            icon = R.drawable._hepatitis;
                            break;
                        case 28:
                            icon = R.drawable._patient;
                            break;
                        case 29:
                            icon = R.drawable._intelligence;
                            break;
                        case 30:
                            icon = R.drawable._biology;
                            break;
                        case 31:
                            icon = R.drawable._patology;
                            break;
                        case 32:
                            icon = R.drawable._rehabilitation;
                            break;
                        case 33:
                            icon = R.drawable._immunology;
                            break;
                        case 34:
                            icon = R.drawable._kiroperaktik;
                            break;
                        case 35:
                            icon = R.drawable._radiation;
                            break;
                        case 36:
                            icon = R.drawable._himiopaty;
                            break;
                        case 37:
                            icon = R.drawable._partodarmani;
                            break;
                        case 38:
                            icon = R.drawable._bihoshi;
                            break;
                        case 39:
                            icon = R.drawable._riye;
                            break;
                        case 40:
                            icon = R.drawable._enteqalkhoon;
                            break;
                        case 41:
                            icon = R.drawable._govaresh;
                            break;
                        case 42:
                            icon = R.drawable._tebsozani;
                            break;
                        case 43:
                            icon = R.drawable._khane_behdasht;
                            break;
                    }
                    break;

                // Children 0 to 15, with 0 giving __amozeshi. Trace: (16, 2) gives _school, and
                // (16, 16) returns 0.
                case 16 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__amozeshi;
                            break;

                        case 1:
                            icon = R.drawable._univecity;
                            break;

                        case 2:
                            icon = R.drawable._school;
                            break;

                        case 3:
                            icon = R.drawable._kindergarden;
                            break;

                        case 4:
                            icon = R.drawable._amozeshe_ranandegi;
                            break;

                        case 5:
                            icon = R.drawable._language_train;
                            break;

                        case 6:
                            icon = R.drawable._music_train;
                            break;

                        case 7:
                            icon = R.drawable._paint_train;
                            break;

                        case 8:
                            icon = R.drawable._konkor;
                            break;

                        case 9:
                            icon = R.drawable._mazhabi_train;
                            break;

                        case 10:
                            icon = R.drawable._tajasomi;
                            break;
                        case 11:
                            icon = R.drawable._namayeshi;
                            break;
                        case 12:
                            icon = R.drawable._khayati;
                            break;
                        case 13:
                            icon = R.drawable._cook;
                            break;
                        case 14:
                            icon = R.drawable._computer_train;
                            break;
                        case 15:
                            icon = R.drawable._gold_train;
                            break;
                    }
                    break;

                // Children 0 to 5, with 0 giving __zibayi_arayeshi. Trace: (17, 3) gives _masaj,
                // and (17, 6) returns 0.
                case 17 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__zibayi_arayeshi;
                            break;

                        case 1:
                            icon = R.drawable._hair_salon;
                            break;

                        case 2:
                            icon = R.drawable._salon_men;
                            break;

                        case 3:
                            icon = R.drawable._masaj;
                            break;

                        case 4:
                            icon = R.drawable._leyzer;
                            break;

                        case 5:
                            icon = R.drawable._solar;
                            break;

                    }
                    break;

                // Children 0 to 6, with 0 giving __farhang_honar. Child 6 maps to the
                // double-underscore __nasher. Trace: (18, 1) gives _cinema, and (18, 7) returns 0.
                case 18 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__farhang_honar;
                            break;

                        case 1:
                            icon = R.drawable._cinema;
                            break;

                        case 2:
                            icon = R.drawable._teatr;
                            break;

                        case 3:
                            icon = R.drawable._majmoe_farhangi_honari;
                            break;

                        case 4:
                            icon = R.drawable._aramgah;
                            break;

                        case 5:
                            icon = R.drawable._farhangsara;
                            break;

                        case 6:
                            icon = R.drawable.__nasher;
                            break;
                    }
                    break;

                // Children 0 to 8, with 0 giving __haml_naql. Children 7 and 8 use the
                // double-underscore __taxi_service and __barbari, while 1 to 6 use a single
                // underscore. Trace: (19, 3) gives _metro, and (19, 9) returns 0.
                case 19 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__haml_naql;
                            break;

                        case 1:
                            icon = R.drawable._airportcate;
                            break;

                        case 2:
                            icon = R.drawable._bus;
                            break;

                        case 3:
                            icon = R.drawable._metro;
                            break;

                        case 4:
                            icon = R.drawable._terminal;
                            break;

                        case 5:
                            icon = R.drawable._rahahan;
                            break;

                        case 6:
                            icon = R.drawable._taxi;
                            break;

                        case 7:
                            icon = R.drawable.__taxi_service;
                            break;

                        case 8:
                            icon = R.drawable.__barbari;
                            break;

                    }
                    break;

                // Children 0 to 7, with 0 giving __sakhteman_masaleh and 7 giving __izogam. Trace:
                // (20, 2) gives _najari, and (20, 8) returns 0.
                case 20 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__sakhteman_masaleh;
                            break;

                        case 1:
                            icon = R.drawable._masalehsakhtemani;
                            break;

                        case 2:
                            icon = R.drawable._najari;
                            break;

                        case 3:
                            icon = R.drawable._shiralat;
                            break;

                        case 4:
                            icon = R.drawable._ayne;
                            break;

                        case 5:
                            icon = R.drawable._abzar;
                            break;

                        case 6:
                            icon = R.drawable._kabinet;
                            break;

                        case 7:
                            icon = R.drawable.__izogam;
                            break;

                    }
                    break;

                // Children 0 to 4, with 0 giving __hoqoqi_qazayi. Trace: (21, 4) gives
                // _sabte_sherkat, and (21, 5) returns 0.
                case 21 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__hoqoqi_qazayi;
                            break;

                        case 1:
                            icon = R.drawable._marakez_qazayi;
                            break;

                        case 2:
                            icon = R.drawable._dadsara;
                            break;

                        case 3:
                            icon = R.drawable._daftar_vekalat;
                            break;

                        case 4:
                            icon = R.drawable._sabte_sherkat;
                            break;

                    }
                    break;

                // Children 0 to 9, with 0 giving __khane_decor and 9 giving
                // __tamir_lavazem_khanegi. Trace: (22, 1) gives _sofa, and (22, 10) returns 0.
                case 22 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__khane_decor;
                            break;

                        case 1:
                            icon = R.drawable._sofa;
                            break;

                        case 2:
                            icon = R.drawable._curtain;
                            break;

                        case 3:
                            icon = R.drawable._adornment;
                            break;

                        case 4:
                            icon = R.drawable._lostr;
                            break;

                        case 5:
                            icon = R.drawable._decor;
                            break;

                        case 6:
                            icon = R.drawable._wallpaper;
                            break;

                        case 7:
                            icon = R.drawable._silver_dish;
                            break;

                        case 8:
                            icon = R.drawable._fish_home;
                            break;

                        case 9:
                            icon = R.drawable.__tamir_lavazem_khanegi;
                            break;

                    }
                    break;

                // Children 0 to 7, with 0 giving __kharid_rozmare. Trace: (23, 1) gives
                // _supermarket, and (23, 8) returns 0.
                case 23 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__kharid_rozmare;
                            break;

                        case 1:
                            icon = R.drawable._supermarket;
                            break;

                        case 2:
                            icon = R.drawable._fruit;
                            break;

                        case 3:
                            icon = R.drawable._hyper;
                            break;

                        case 4:
                            icon = R.drawable._morq;
                            break;

                        case 5:
                            icon = R.drawable._qasabi;
                            break;

                        case 6:
                            icon = R.drawable._shop;
                            break;

                        case 7:
                            icon = R.drawable._labaniat;
                            break;

                    }
                    break;

                // Children 0 to 27, the third-largest group after 15 and 5. Children 24 to 26 map
                // to double-underscore drawables, and 27 goes back to a single underscore. Trace:
                // (24, 25) gives __khayati_mezon, (24, 27) gives _qahve_chay, and (24, 28) returns
                // 0.
                case 24:
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__foroshgah;
                            break;

                        case 1:
                            icon = R.drawable._ball;
                            break;

                        case 2:
                            icon = R.drawable._flower;
                            break;

                        case 3:
                            icon = R.drawable._ring;
                            break;

                        case 4:
                            icon = R.drawable._botic;
                            break;

                        case 5:
                            icon = R.drawable._atr;
                            break;

                        case 6:
                            icon = R.drawable._clothes_shop;
                            break;

                        case 7:
                            icon = R.drawable._lavazem_khanegi;
                            break;

                        case 8:
                            icon = R.drawable._antic;
                            break;

                        case 9:
                            icon = R.drawable._sanaye_dasti;
                            break;

                        case 10:
                            icon = R.drawable._bycle;
                            break;

                        case 11:
                            icon = R.drawable._book_shelf;
                            break;

                        case 12:
                            icon = R.drawable._axasi;
                            break;

                        case 13:
                            icon = R.drawable._parche;
                            break;

                        case 14:
                            icon = R.drawable._electronic;
                            break;

                        case 15:
                            icon = R.drawable._attari;
                            break;

                        case 16:
                            icon = R.drawable._eynak;
                            break;

                        case 17:
                            icon = R.drawable._lavazem_tahrir;
                            break;

                        case 18:
                            icon = R.drawable._toy;
                            break;

                        case 19:
                            icon = R.drawable._lavazem_behdashti;
                            break;

                        case 20:
                            icon = R.drawable._parket;
                            break;

                        case 21:
                            icon = R.drawable._kalaye_khab;
                            break;

                        case 22:
                            icon = R.drawable._wood;
                            break;

                        case 23:
                            icon = R.drawable._qabsazi;
                            break;
                        case 24:
                            // The double-underscore children 24 to 26 have string twins in
                            // choosePic that keep the same prefix, for example
                            // "__lavazem_digital".
                            icon = R.drawable.__lavazem_digital;
                            break;
                        case 25:
                            icon = R.drawable.__khayati_mezon;
                            break;
                        case 26:
                            icon = R.drawable.__zorof_yebarmasraf;
                            break;
                        case 27:
                            icon = R.drawable._qahve_chay;
                            break;
                    }
                    break;

                // The smallest group, children 0 to 2, with 0 giving __makanhaye_omomi. Trace:
                // (25, 2) gives _bathroom, and (25, 3) returns 0.
                case 25 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__makanhaye_omomi;
                            break;

                        case 1:
                            icon = R.drawable._toilet;
                            break;

                        case 2:
                            icon = R.drawable._bathroom;
                            break;
                    }
                    break;

                // Children 0 to 4, with 0 giving __eqamat. Trace: (26, 1) gives _hotel, and (26,
                // 5) returns 0.
                case 26 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__eqamat;
                            break;

                        case 1:
                            icon = R.drawable._hotel;
                            break;

                        case 2:
                            icon = R.drawable._mosaferkhone;
                            break;

                        case 3:
                            icon = R.drawable._khabgah;
                            break;

                        case 4:
                            icon = R.drawable._motel;
                            break;
                    }
                    break;

                // Children 0 to 6, with 0 giving __khadamate_computeri. Children 5 and 6 give the
                // double-underscore __mashin_edari and __khadamat_computeri. Trace: (27, 3) gives
                // _repair_mobile, and (27, 7) returns 0.
                case 27 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__khadamate_computeri;
                            break;

                        case 1:
                            icon = R.drawable._coffienet;
                            break;

                        case 2:
                            icon = R.drawable._gamenet;
                            break;

                        case 3:
                            icon = R.drawable._repair_mobile;
                            break;

                        case 4:
                            icon = R.drawable._repair_computer;
                            break;

                        case 5:
                            icon = R.drawable.__mashin_edari;
                            break;

                        case 6:
                            icon = R.drawable.__khadamat_computeri;
                            break;
                    }
                    break;

                // Parents 28 to 39 have no inner switch, so childId is ignored. (28, 0), (28, 5)
                // and (28, -1) all give __khoshk_shoyi, and none of these parents can produce 0.
                // Each value here equals what chooseParentPicWithDrawable returns for the same
                // parent.
                case 28 :
                    icon = R.drawable.__khoshk_shoyi;
                    break;

                case 29 :
                    icon = R.drawable.__kilid_sazi;
                    break;

                case 30 :
                    icon = R.drawable.__amlak;
                    break;

                case 31 :
                    icon = R.drawable.__ateliye;
                    break;

                case 32 :
                    icon = R.drawable.__dake_rozname;
                    break;

                case 33 :
                    icon = R.drawable.__electriki;
                    break;

                case 34 :
                    icon = R.drawable.__dar_tarjome;
                    break;

                case 35 :
                    icon = R.drawable.__qalishoyi;
                    break;

                case 36 :
                    icon = R.drawable.__semsari;
                    break;

                case 37 :
                    icon = R.drawable.__talar_pazirayi;
                    break;

                case 38 :
                    icon = R.drawable.__forosh_tamir_saz;
                    break;

                // Parent 39 maps to _kafashi with a single underscore. chooseParentPicWithDrawable
                // uses the same value for 39, so a search for double-underscore group names would
                // miss this one.
                case 39 :
                    icon = R.drawable._kafashi;
                    // Without this break, 39 would fall into case 40's inner switch. (39, 1) would
                    // end as _megamal, while (39, 5) would keep _kafashi because case 40 has no
                    // child 5, so the damage would depend on the child.
                    break;

                // Grouping resumes after the run of single-drawable parents. There are children 0
                // to 3, with 0 giving __markaz_kharid. Trace: (40, 2) gives _mojtama_tejari, and
                // (40, 4) returns 0.
                case 40 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__markaz_kharid;
                            break;

                        case 1:
                            icon = R.drawable._megamal;
                            break;

                        case 2:
                            icon = R.drawable._mojtama_tejari;
                            break;

                        case 3:
                            icon = R.drawable._pasaj;
                            break;
                    }
                    break;

                // Children 0 to 3, with 0 giving __sherkat. Trace: (41, 3) gives
                // _companyknowledgebase, and (41, 4) returns 0.
                case 41 :
                    switch (childId) {
                        case 0:
                            icon = R.drawable.__sherkat;
                            break;

                        case 1:
                            icon = R.drawable._companyprivate;
                            break;

                        case 2:
                            icon = R.drawable._companyhalfprivate;
                            break;

                        case 3:
                            icon = R.drawable._companyknowledgebase;
                            break;
                    }
                    // The last grouped case still needs its break. Falling through would run
                    // default and replace every parent-41 result, including valid children, with
                    // userplaceholderpic.
                    break;

                // Reached for parents 1 to 4, negative parents and parents from 42 up. Parent 0
                // never gets here because of the check above. The child is not looked at, so (3,
                // 1) and (50, 0) both give userplaceholderpic, a real drawable, unlike the 0 that
                // a bad child under a known parent produces.
                default:
                    icon = R.drawable.userplaceholderpic;

            }
        }
        // The result is 0 only for a known grouped parent with an unmatched child. Every other
        // path, including delegation for parent 0, assigns a drawable constant.
        return icon;

    }

    /**
     * Looks up a parent id alone and returns its group drawable, which has a double underscore
     * except for 39's _kafashi. chooseCategoryPicWithDrawable calls it when its parentId is 0,
     * passing its child id here as the parent. Unlike the other three methods, it never returns 0,
     * null or a placeholder: every id outside 5 to 41 gives __near.
     */
    public int chooseParentPicWithDrawable(int parentId) {

        // Serves as the default branch, since the switch has none. Ids 0 to 4, negatives and 42 up
        // keep __near. Trace: chooseParentPicWithDrawable(42) matches no case and returns __near,
        // and so does chooseCategoryPicWithDrawable(0, 42).
        int icon = R.drawable.__near;

        // Has one case for each parent from 5 to 41. Each value here must equal
        // chooseCategoryPicWithDrawable's child-0 result for that parent, and for 28 to 39 its
        // only result. When a group drawable is replaced, both tables need the same edit.
        switch (parentId) {

            case 5 :
                icon = R.drawable.__bank;
                break;

            case 6 :
                icon = R.drawable.__nonvayi;
                break;

            case 7 :
                icon = R.drawable.__amakene_mazhabi;
                break;

            case 8 :
                icon = R.drawable.__gardeshgari;
                break;

            case 9 :
                icon = R.drawable.__khadamate_edari;
                break;

            case 10 :
                icon = R.drawable.__khadamate_mashin;
                break;

            case 11 :
                icon = R.drawable.__khadamate_dolati;
                break;

            case 12 :
                icon = R.drawable.__jaygahe_sookht;
                break;

            case 13 :
                icon = R.drawable.__resturan;
                break;

            case 14 :
                icon = R.drawable.__tafrihi_varzeshi;
                break;

            case 15 :
                icon = R.drawable.__pezeshki_salamat;
                break;

            case 16 :
                icon = R.drawable.__amozeshi;
                break;

            case 17 :
                icon = R.drawable.__zibayi_arayeshi;
                break;

            case 18 :
                icon = R.drawable.__farhang_honar;
                break;

            case 19 :
                icon = R.drawable.__haml_naql;
                break;

            case 20 :
                icon = R.drawable.__sakhteman_masaleh;
                break;

            case 21 :
                icon = R.drawable.__hoqoqi_qazayi;
                break;

            case 22 :
                icon = R.drawable.__khane_decor;
                break;

            case 23 :
                icon = R.drawable.__kharid_rozmare;
                break;

            case 24:
                icon = R.drawable.__foroshgah;
                break;

            case 25:
                icon = R.drawable.__makanhaye_omomi;
                break;

            case 26:
                icon = R.drawable.__eqamat;
                break;

            case 27:
                icon = R.drawable.__khadamate_computeri;
                break;

            case 28:
                icon = R.drawable.__khoshk_shoyi;
                break;

            case 29:
                icon = R.drawable.__kilid_sazi;
                break;

            case 30:
                icon = R.drawable.__amlak;
                break;

            case 31:
                icon = R.drawable.__ateliye;
                break;

            case 32:
                icon = R.drawable.__dake_rozname;
                break;

            case 33:
                icon = R.drawable.__electriki;
                break;

            case 34:
                icon = R.drawable.__dar_tarjome;
                break;

            case 35:
                icon = R.drawable.__qalishoyi;
                break;

            case 36:
                icon = R.drawable.__semsari;
                break;

            case 37:
                icon = R.drawable.__talar_pazirayi;
                break;

            case 38:
                icon = R.drawable.__forosh_tamir_saz;
                break;

            case 39:
                icon = R.drawable._kafashi;
                break;

            // Parents 40 and 41 have children in the other three methods, but this method takes no
            // child id and returns only their group drawables.
            case 40:
                icon = R.drawable.__markaz_kharid;
                break;

            case 41 :
                icon = R.drawable.__sherkat;
                break;

        }

        // Every path assigns a drawable constant before reaching here, so the result is never 0
        // and callers need no zero check on this method.
        return icon;
    }


    /**
     * Returns a name string instead of an id. For grouped parents the strings repeat the drawable
     * entry names of chooseCategoryPicWithDrawable's children: (26, 1) gives "_hotel" where that
     * method gives R.drawable._hotel. No inner switch has a case for child 0, so the group level
     * cannot be asked for here. The result is null for a known parent with an unmatched child, a
     * plain word for parents 28 to 39, and "userplaceholderpic" for any other parent.
     */
    public String choosePic(int parentId , int childId) {

        // Stays null when a grouped parent's inner switch finds no match, which includes every
        // child 0: (5, 0) and (15, 44) both return null. Callers must check before using the
        // string, since calling any method on it throws NullPointerException.
        String icon = null;

        // Covers the same parents, 5 to 41, as the drawable methods. Parent 0 is not delegated
        // here, so choosePic(0, 13) goes to default instead of giving a group name.
        switch (parentId) {

            // Children 1 to 31, each string equal to the entry name of the R.drawable constant
            // that chooseCategoryPicWithDrawable returns for the same pair. Trace: (5, 15) gives
            // "_melat", matching R.drawable._melat. Child 0, child 32 and anything below 0 give
            // null.
            case 5 :
                switch (childId) {
                    case 1:
                        icon = "_atm_bank";
                        break;

                    case 2:
                        icon = "_sarafi";
                        break;

                    case 3:
                        icon = "_ansar";
                        break;

                    case 4:
                        icon = "_saderat";
                        break;

                    case 5:
                        icon = "_meli";
                        break;

                    case 6:
                        icon = "_saman";
                        break;

                    case 7:
                        icon = "_iranzamin";
                        break;

                    case 8:
                        icon = "_gardeshgari";
                        break;

                    case 9:
                        icon = "_sepah";
                        break;

                    case 10:
                        icon = "_keshavarzi";
                        break;

                    case 11:
                        icon = "_maskan";
                        break;

                    case 12:
                        icon = "_ayandeh";
                        break;

                    case 13:
                        icon = "_tejarat";
                        break;

                    case 14:
                        icon = "_hekmatiranian";
                        break;

                    case 15:
                        icon = "_melat";
                        break;

                    case 16:
                        icon = "_pasargad";
                        break;

                    case 17:
                        icon = "_eghtesadnovin";
                        break;

                    case 18:
                        icon = "_parsian";
                        break;

                    case 19:
                        icon = "_shahr";
                        break;

                    case 20:
                        icon = "_dey";
                        break;

                    case 21:
                        icon = "_ghavamin";
                        break;

                    case 22:
                        icon = "_postbank";
                        break;

                    case 23:
                        icon = "_refah";
                        break;

                    case 24:
                        icon = "_melal";
                        break;

                    case 25:
                        icon = "_tose_taavon";
                        break;

                    case 26:
                        icon = "_mehreghtesad";
                        break;

                    case 27:
                        icon = "_gharzolhasanehmehriranian";
                        break;

                    case 28:
                        icon = "_sina";
                        break;

                    case 29:
                        icon = "_sarmayeh";
                        break;

                    case 30:
                        icon = "_gharzolhasaneresalat";
                        break;

                    case 31:
                        icon = "_karafarinrabi";
                        break;

                }
                // This break is required. Removing it would carry (5, 3) into case 6 and replace
                // "_ansar" with "_bread_barbari".
                break;

            // Children 1 to 5. Trace: (6, 1) gives "_bread_lavash", while (6, 0) and (6, 6) both
            // give null.
            case 6 :
                switch (childId) {
                    case 1:
                        icon = "_bread_lavash";
                        break;

                    case 2:
                        icon = "_bread_taftoon";
                        break;

                    case 3:
                        icon = "_bread_barbari";
                        break;

                    case 4:
                        icon = "_bread_sangak";
                        break;

                    case 5:
                        icon = "_bread_fantezi";
                        break;

                }
                break;

            // Children 1 to 4. Trace: (7, 2) gives "_islam", and (7, 5) gives null.
            case 7 :
                switch (childId) {

                    case 1:
                        icon = "_mosquee";
                        break;

                    case 2:
                        icon = "_islam";
                        break;

                    case 3:
                        icon = "_muslim";
                        break;

                    case 4:
                        icon = "_church";
                        break;

                }
                break;

            // Children 1 to 11. Children 10 and 11 keep the double underscore, "__ajans" and
            // "__mohajerat", matching the drawables the first method returns for them. Trace: (8,
            // 12) gives null.
            case 8 :
                switch (childId) {
                    case 1:
                        icon = "_date_place";
                        break;

                    case 2:
                        icon = "_golkhane";
                        break;

                    case 3:
                        icon = "_mountain";
                        break;

                    case 4:
                        icon = "_park";
                        break;

                    case 5:
                        icon = "_jungle";
                        break;

                    case 6:
                        icon = "_boat";
                        break;

                    case 7:
                        icon = "_museum";
                        break;

                    case 8:
                        icon = "_zoom";
                        break;

                    case 9:
                        icon = "_pond";
                        break;

                    case 10:
                        icon = "__ajans";
                        break;

                    case 11:
                        icon = "__mohajerat";
                        break;
                }
                break;

            // Children 1 to 7. Trace: (9, 2) gives "_pishkhan", and (9, 8) gives null.
            case 9 :
                switch (childId) {
                    case 1:
                        icon = "_daftar_ezdevaj";
                        break;

                    case 2:
                        icon = "_pishkhan";
                        break;

                    case 3:
                        icon = "_counterrabirabi";
                        break;

                    case 4:
                        icon = "_daftar_asnad";
                        break;

                    case 5:
                        icon = "_bime";
                        break;

                    case 6:
                        icon = "_government_buildings";
                        break;

                    case 7:
                        icon = "_postal";
                        break;

                }
                break;

            // Children 1 to 9. Trace: (10, 6) gives "_tamirgah", and (10, 10) gives null.
            case 10 :
                switch (childId) {
                    case 1:
                        icon = "_parking";
                        break;

                    case 2:
                        icon = "_carwash";
                        break;

                    case 3:
                        icon = "_namayeshgah";
                        break;

                    case 4:
                        icon = "_namayandegi";
                        break;

                    case 5:
                        icon = "_moayene_fani";
                        break;

                    case 6:
                        icon = "_tamirgah";
                        break;

                    case 7:
                        icon = "_safkari";
                        break;

                    case 8:
                        icon = "_lavazem_yadaki";
                        break;

                    case 9:
                        icon = "_forosh_lavazem";
                        break;
                }
                break;

            // Children 1 to 15. Child 14 is "__edare_barq", mirroring the drawable entry for (11,
            // 14). Trace: (11, 16) gives null.
            case 11 :
                switch (childId) {
                    case 1:
                        icon = "_sazman_dolati";
                        break;

                    case 2:
                        icon = "_majles";
                        break;

                    case 3:
                        icon = "_dadgah";
                        break;

                    case 4:
                        icon = "_sefarat";
                        break;

                    case 5:
                        icon = "_atashneshani";
                        break;

                    case 6:
                        icon = "_police_edare";
                        break;

                    case 7:
                        icon = "_behzisti";
                        break;

                    case 8:
                        icon = "_nashriyat";
                        break;

                    case 9:
                        icon = "_libraryrabi";
                        break;

                    case 10:
                        icon = "_boors";
                        break;

                    case 11:
                        icon = "_sedasima";
                        break;

                    case 12:
                        icon = "_kheyriye";
                        break;

                    case 13:
                        icon = "_zendan";
                        break;

                    case 14:
                        icon = "__edare_barq";
                        break;

                    case 15:
                        icon = "_mokhaberat";
                        break;
                }
                break;

            // Children 1 to 4. Trace: (12, 3) gives "_carrabirabi", and (12, 0) gives null.
            case 12 :
                switch (childId) {
                    case 1:
                        icon = "_benzin";
                        break;

                    case 2:
                        icon = "_pompegaz";
                        break;

                    case 3:
                        icon = "_carrabirabi";
                        break;

                    case 4:
                        icon = "_hibrid";
                        break;
                }
                break;

            // Children 1 to 13, with 13 giving "__organic". Trace: (13, 14) gives null.
            case 13 :
                switch (childId) {
                    case 1:
                        icon = "_restuatant";
                        break;

                    case 2:
                        icon = "_fastfood";
                        break;

                    case 3:
                        icon = "_coffee";
                        break;

                    case 4:
                        icon = "_qanadi";
                        break;
                    case 5:
                        icon = "_abmive_bastani";
                        break;
                    case 6:
                        icon = "_sofrekhane";
                        break;
                    case 7:
                        icon = "_food_cort";
                        break;
                    case 8:
                        icon = "_ketring";
                        break;
                    case 9:
                        icon = "_halim";
                        break;
                    case 10:
                        icon = "_barbecuerabi";
                        break;
                    case 11:
                        icon = "_tabakhi";
                        break;
                    case 12:
                        icon = "_ajil";
                        break;
                    case 13:
                        icon = "__organic";
                        break;
                }
                break;

            // Children 1 to 12. Trace: (14, 2) gives "_estakhr", and (14, 13) gives null.
            case 14 :
                switch (childId) {
                    case 1:
                        icon = "_workout";
                        break;

                    case 2:
                        icon = "_estakhr";
                        break;

                    case 3:
                        icon = "_stadium";
                        break;

                    case 4:
                        icon = "_billiard";
                        break;

                    case 5:
                        icon = "_boling";
                        break;

                    case 6:
                        icon = "_carting";
                        break;

                    case 7:
                        icon = "_paintball";
                        break;

                    case 8:
                        icon = "_target";
                        break;

                    case 9:
                        icon = "_horseback";
                        break;

                    case 10:
                        icon = "_shahrebazi";
                        break;

                    case 11:
                        icon = "_snowboard";
                        break;

                    case 12:
                        icon = "_farrar";
                        break;

                }
                break;

            // Children 1 to 43, the same range as the first method without child 0. Trace: (15,
            // 43) gives "_khane_behdasht", and (15, 44) gives null.
            case 15 :
                switch (childId) {
                    case 1:
                        icon = "_hospital";
                        break;

                    case 2:
                        icon = "_darmangah";
                        break;

                    case 3:
                        icon = "_medicine";
                        break;

                    case 4:
                        icon = "_matab";
                        break;

                    case 5:
                        icon = "_az";
                        break;

                    case 6:
                        icon = "_markaz_tasvirbardari";
                        break;

                    case 7:
                        icon = "_dental";
                        break;

                    case 8:
                        icon = "_eye_drops";
                        break;

                    case 9:
                        icon = "_clinic";
                        break;

                    case 10:
                        icon = "_public_dr";
                        break;

                    case 11:
                        icon = "_beauty";
                        break;

                    case 12:
                        icon = "_motekhases_goosh";
                        break;

                    case 13:
                        icon = "_epidermis";
                        break;

                    case 14:
                        icon = "_childbirth";
                        break;

                    case 15:
                        icon = "_atfal";
                        break;

                    case 16:
                        icon = "_nurse";
                        break;

                    case 17:
                        icon = "_etiyad";
                        break;

                    case 18:
                        icon = "_qalbooroq";
                        break;
                    case 19:
                        icon = "_tajhizat_pezeshki";
                        break;
                    case 20:
                        icon = "_aasayeshga";
                        break;
                    case 21:
                        icon = "_dampezeshki";
                        break;
                    case 22:
                        icon = "_orology";
                        break;
                    case 23:
                        icon = "_psychologist";
                        break;
                    case 24:
                        icon = "_fiziotorapi";
                        break;
                    case 25:
                        icon = "_orthopedics";
                        break;
                    case 26:
                        icon = "_diet";
                        break;
                    case 27:
                        icon = "_hepatitis";
                        break;
                    case 28:
                        icon = "_patient";
                        break;
                    case 29:
                        icon = "_intelligence";
                        break;
                    case 30:
                        icon = "_biology";
                        break;
                    case 31:
                        icon = "_patology";
                        break;
                    case 32:
                        icon = "_rehabilitation";
                        break;
                    case 33:
                        icon = "_immunology";
                        break;
                    case 34:
                        icon = "_kiroperaktik";
                        break;
                    case 35:
                        icon = "_radiation";
                        break;
                    case 36:
                        icon = "_himiopaty";
                        break;
                    case 37:
                        icon = "_partodarmani";
                        break;
                    case 38:
                        icon = "_bihoshi";
                        break;
                    case 39:
                        icon = "_riye";
                        break;
                    case 40:
                        icon = "_enteqalkhoon";
                        break;
                    case 41:
                        icon = "_govaresh";
                        break;
                    case 42:
                        icon = "_tebsozani";
                        break;
                    case 43:
                        icon = "_khane_behdasht";
                        break;
                }
                break;

            // Children 1 to 15. Trace: (16, 15) gives "_gold_train", and (16, 16) gives null.
            case 16 :
                switch (childId) {
                    case 1:
                        icon = "_univecity";
                        break;

                    case 2:
                        icon = "_school";
                        break;

                    case 3:
                        icon = "_kindergarden";
                        break;

                    case 4:
                        icon = "_amozeshe_ranandegi";
                        break;

                    case 5:
                        icon = "_language_train";
                        break;

                    case 6:
                        icon = "_music_train";
                        break;

                    case 7:
                        icon = "_paint_train";
                        break;

                    case 8:
                        icon = "_konkor";
                        break;

                    case 9:
                        icon = "_mazhabi_train";
                        break;

                    case 10:
                        icon = "_tajasomi";
                        break;
                    case 11:
                        icon = "_namayeshi";
                        break;
                    case 12:
                        icon = "_khayati";
                        break;
                    case 13:
                        icon = "_cook";
                        break;
                    case 14:
                        icon = "_computer_train";
                        break;
                    case 15:
                        icon = "_gold_train";
                        break;
                }
                break;

            // Children 1 to 5. Trace: (17, 5) gives "_solar", and (17, 6) gives null.
            case 17 :
                switch (childId) {
                    case 1:
                        icon = "_hair_salon";
                        break;

                    case 2:
                        icon = "_salon_men";
                        break;

                    case 3:
                        icon = "_masaj";
                        break;

                    case 4:
                        icon = "_leyzer";
                        break;

                    case 5:
                        icon = "_solar";
                        break;

                }
                break;

            // Children 1 to 6, with 6 giving "__nasher". Trace: (18, 7) gives null.
            case 18 :
                switch (childId) {
                    case 1:
                        icon = "_cinema";
                        break;

                    case 2:
                        icon = "_teatr";
                        break;

                    case 3:
                        icon = "_majmoe_farhangi_honari";
                        break;

                    case 4:
                        icon = "_aramgah";
                        break;

                    case 5:
                        icon = "_farhangsara";
                        break;

                    case 6:
                        icon = "__nasher";
                        break;
                }
                break;

            // Children 1 to 8. Children 7 and 8 are the double-underscore "__taxi_service" and
            // "__barbari". Trace: (19, 9) gives null.
            case 19 :
                switch (childId) {
                    case 1:
                        icon = "_airportcate";
                        break;

                    case 2:
                        icon = "_bus";
                        break;

                    case 3:
                        icon = "_metro";
                        break;

                    case 4:
                        icon = "_terminal";
                        break;

                    case 5:
                        icon = "_rahahan";
                        break;

                    case 6:
                        icon = "_taxi";
                        break;

                    case 7:
                        icon = "__taxi_service";
                        break;

                    case 8:
                        icon = "__barbari";
                        break;

                }
                break;

            // Children 1 to 7, with 7 giving "__izogam". Trace: (20, 8) gives null.
            case 20 :
                switch (childId) {
                    case 1:
                        icon = "_masalehsakhtemani";
                        break;

                    case 2:
                        icon = "_najari";
                        break;

                    case 3:
                        icon = "_shiralat";
                        break;

                    case 4:
                        icon = "_ayne";
                        break;

                    case 5:
                        icon = "_abzar";
                        break;

                    case 6:
                        icon = "_kabinet";
                        break;

                    case 7:
                        icon = "__izogam";
                        break;

                }
                break;

            // Children 1 to 4. Trace: (21, 2) gives "_dadsara", and (21, 5) gives null.
            case 21 :
                switch (childId) {
                    case 1:
                        icon = "_marakez_qazayi";
                        break;

                    case 2:
                        icon = "_dadsara";
                        break;

                    case 3:
                        icon = "_daftar_vekalat";
                        break;

                    case 4:
                        icon = "_sabte_sherkat";
                        break;

                }
                break;

            // Children 1 to 9, with 9 giving "__tamir_lavazem_khanegi". Trace: (22, 10) gives
            // null.
            case 22 :
                switch (childId) {
                    case 1:
                        icon = "_sofa";
                        break;

                    case 2:
                        icon = "_curtain";
                        break;

                    case 3:
                        icon = "_adornment";
                        break;

                    case 4:
                        icon = "_lostr";
                        break;

                    case 5:
                        icon = "_decor";
                        break;

                    case 6:
                        icon = "_wallpaper";
                        break;

                    case 7:
                        icon = "_silver_dish";
                        break;

                    case 8:
                        icon = "_fish_home";
                        break;

                    case 9:
                        icon = "__tamir_lavazem_khanegi";
                        break;

                }
                break;

            // Children 1 to 7. Trace: (23, 7) gives "_labaniat", and (23, 8) gives null.
            case 23 :
                switch (childId) {
                    case 1:
                        icon = "_supermarket";
                        break;

                    case 2:
                        icon = "_fruit";
                        break;

                    case 3:
                        icon = "_hyper";
                        break;

                    case 4:
                        icon = "_morq";
                        break;

                    case 5:
                        icon = "_qasabi";
                        break;

                    case 6:
                        icon = "_shop";
                        break;

                    case 7:
                        icon = "_labaniat";
                        break;

                }
                break;

            // Children 1 to 27. Children 24 to 26 carry double underscores. Trace: (24, 27) gives
            // "_qahve_chay", and (24, 28) gives null.
            case 24:
                switch (childId) {
                    case 1:
                        icon = "_ball";
                        break;

                    case 2:
                        icon = "_flower";
                        break;

                    case 3:
                        icon = "_ring";
                        break;

                    case 4:
                        icon = "_botic";
                        break;

                    case 5:
                        icon = "_atr";
                        break;

                    case 6:
                        icon = "_clothes_shop";
                        break;

                    case 7:
                        icon = "_lavazem_khanegi";
                        break;

                    case 8:
                        icon = "_antic";
                        break;

                    case 9:
                        icon = "_sanaye_dasti";
                        break;

                    case 10:
                        icon = "_bycle";
                        break;

                    case 11:
                        icon = "_book_shelf";
                        break;

                    case 12:
                        icon = "_axasi";
                        break;

                    case 13:
                        icon = "_parche";
                        break;

                    case 14:
                        icon = "_electronic";
                        break;

                    case 15:
                        icon = "_attari";
                        break;

                    case 16:
                        icon = "_eynak";
                        break;

                    case 17:
                        icon = "_lavazem_tahrir";
                        break;

                    case 18:
                        icon = "_toy";
                        break;

                    case 19:
                        icon = "_lavazem_behdashti";
                        break;

                    case 20:
                        icon = "_parket";
                        break;

                    case 21:
                        icon = "_kalaye_khab";
                        break;

                    case 22:
                        icon = "_wood";
                        break;

                    case 23:
                        icon = "_qabsazi";
                        break;
                    case 24:
                        icon = "__lavazem_digital";
                        break;
                    case 25:
                        icon = "__khayati_mezon";
                        break;
                    case 26:
                        icon = "__zorof_yebarmasraf";
                        break;
                    case 27:
                        icon = "_qahve_chay";
                        break;
                }
                break;

            // Only children 1 and 2. Trace: (25, 1) gives "_toilet", and (25, 3) gives null.
            case 25 :
                switch (childId) {
                    case 1:
                        icon = "_toilet";
                        break;

                    case 2:
                        icon = "_bathroom";
                        break;
                }
                break;

            // Children 1 to 4. Trace: (26, 3) gives "_khabgah", and (26, 5) gives null.
            case 26 :
                switch (childId) {
                    case 1:
                        icon = "_hotel";
                        break;

                    case 2:
                        icon = "_mosaferkhone";
                        break;

                    case 3:
                        icon = "_khabgah";
                        break;

                    case 4:
                        icon = "_motel";
                        break;
                }
                break;

            // Children 1 to 6. Children 5 and 6 are "__mashin_edari" and "__khadamat_computeri".
            // Trace: (27, 7) gives null.
            case 27 :
                switch (childId) {
                    case 1:
                        icon = "_coffienet";
                        break;

                    case 2:
                        icon = "_gamenet";
                        break;

                    case 3:
                        icon = "_repair_mobile";
                        break;

                    case 4:
                        icon = "_repair_computer";
                        break;

                    case 5:
                        icon = "__mashin_edari";
                        break;

                    case 6:
                        icon = "__khadamat_computeri";
                        break;
                }
                break;

            // Parents 28 to 39 ignore childId and return a plain lowercase word with no underscore
            // prefix. These strings do not match the names the drawable methods use for the same
            // parents, such as __khoshk_shoyi. The word is the suffix of the ic_ drawable that
            // getCategoryIcon returns, here ic_dry. None of these parents can yield null.
            case 28 :
                icon = "dry";
                break;

            case 29 :
                icon = "key";
                break;

            case 30 :
                icon = "realstate";
                break;

            case 31 :
                icon = "ateliye";
                break;

            case 32 :
                icon = "newspaper";
                break;

            case 33 :
                icon = "lamp";
                break;

            case 34 :
                icon = "translate";
                break;

            case 35 :
                icon = "carpet";
                break;

            case 36 :
                icon = "semsari";
                break;

            case 37 :
                icon = "baq";
                break;

            case 38 :
                icon = "music";
                break;

            // Parent 39 gives "shoes", while the drawable method gives _kafashi for the same
            // parent and getCategoryIcon gives ic_shoes.
            case 39 :
                icon = "shoes";
                break;

            // Children 1 to 3. Trace: (40, 1) gives "_megamal", while (40, 0) gives null, as child
            // 0 does under every grouped parent here.
            case 40 :
                switch (childId) {
                    case 1:
                        icon = "_megamal";
                        break;

                    case 2:
                        icon = "_mojtama_tejari";
                        break;

                    case 3:
                        icon = "_pasaj";
                        break;
                }

                // Keeps 40 from falling into 41's inner switch, which would turn (40, 2) into
                // "_companyhalfprivate".
                break;

            // Children 1 to 3. Trace: (41, 1) gives "_companyprivate", and (41, 4) gives null.
            case 41 :
                switch (childId) {
                    case 1:
                        icon = "_companyprivate";
                        break;

                    case 2:
                        icon = "_companyhalfprivate";
                        break;

                    case 3:
                        icon = "_companyknowledgebase";
                        break;
                }

                // Without this break, every parent-41 result would be replaced by the
                // "userplaceholderpic" from default.
                break;

            // Catches 0, 1 to 4, negatives and 42 up, whatever the child. choosePic(0, 13) and
            // choosePic(99, 1) both give "userplaceholderpic", the same name as the drawable the
            // first method uses for unknown parents.
            default:
                icon = "userplaceholderpic";

        }


        // Can be null. See the initial value for the cases that leave it unset.
        return icon;
    }

    /**
     * A third table that returns ic_-prefixed drawable ids for the same parents, 5 to 41, and the
     * same child ranges as choosePic, starting at child 1. A miss follows choosePic's pattern with
     * ints: 0 for a known grouped parent with an unmatched child, including child 0, and
     * R.drawable.near for an unknown parent. Parent 0 is not delegated, so getCategoryIcon(0, 13)
     * gives near, not a group icon. Example: (15, 7) gives R.drawable.ic_dental.
     */
    public int getCategoryIcon(int parentId , int childId){

        // Stays 0, which is not a valid resource id, for (5, 0), (15, 44) or any other pair where
        // a grouped parent's inner switch misses. Callers must check for it before using the value
        // as a drawable.
        int icon =0;
        switch (parentId) {

            // Children 1 to 31. Trace: (5, 15) gives ic_melat, while (5, 0) and (5, 32) give 0.
            case 5 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_atm_bank;
                        break;

                    case 2:
                        icon = R.drawable.ic_sarafi;
                        break;

                    case 3:
                        icon = R.drawable.ic_ansar;
                        break;

                    case 4:
                        icon = R.drawable.ic_saderat;
                        break;

                    case 5:
                        icon = R.drawable.ic_meli;
                        break;

                    case 6:
                        icon = R.drawable.ic_saman;
                        break;

                    case 7:
                        icon = R.drawable.ic_iranzamin;
                        break;

                    case 8:
                        icon = R.drawable.ic_ajans;
                        break;

                    case 9:
                        icon = R.drawable.ic_sepah;
                        break;

                    case 10:
                        icon = R.drawable.ic_keshavarzi;
                        break;

                    case 11:
                        icon = R.drawable.ic_maskan;
                        break;

                    case 12:
                        icon = R.drawable.ic_ayandeh;
                        break;

                    case 13:
                        icon = R.drawable.ic_tejarat;
                        break;

                    case 14:
                        icon = R.drawable.ic_hekmatiranian;
                        break;

                    case 15:
                        icon = R.drawable.ic_melat;
                        break;

                    case 16:
                        icon = R.drawable.ic_pasargad;
                        break;

                    case 17:
                        icon = R.drawable.ic_eghtesadnovin;
                        break;

                    case 18:
                        icon = R.drawable.ic_parsian;
                        break;

                    case 19:
                        icon = R.drawable.ic_shahr;
                        break;

                    case 20:
                        icon = R.drawable.ic_dey;
                        break;

                    case 21:
                        icon = R.drawable.ic_ghavamin;
                        break;

                    case 22:
                        icon = R.drawable.ic_postbank;
                        break;

                    case 23:
                        icon = R.drawable.ic_refah;
                        break;

                    case 24:
                        icon = R.drawable.ic_melal;
                        break;

                    case 25:
                        icon = R.drawable.ic_tose_taavon;
                        break;

                    case 26:
                        icon = R.drawable.ic_mehreghtesad;
                        break;

                    case 27:
                        icon = R.drawable.ic_gharzolhasanehmehriranian;
                        break;

                    case 28:
                        icon = R.drawable.ic_sina;
                        break;

                    case 29:
                        icon = R.drawable.ic_sarmayeh;
                        break;

                    case 30:
                        icon = R.drawable.ic_gharzolhasaneresalat;
                        break;

                    case 31:
                        icon = R.drawable.ic_karafarinrabi;
                        break;

                }
                // Stops (5, 2) from continuing into case 6, where inner case 2 would turn
                // ic_sarafi into ic_bread_taftoon.
                break;

            // Children 1 to 5. Trace: (6, 3) gives ic_bread_barbari, and (6, 6) gives 0.
            case 6 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_bread_lavash;
                        break;

                    case 2:
                        icon = R.drawable.ic_bread_taftoon;
                        break;

                    case 3:
                        icon = R.drawable.ic_bread_barbari;
                        break;

                    case 4:
                        icon = R.drawable.ic_bread_sangak;
                        break;

                    case 5:
                        icon = R.drawable.ic_bread_fantezi;
                        break;

                }
                break;

            // Children 1 to 4. Trace: (7, 4) gives ic_church, and (7, 0) gives 0.
            case 7 :
                switch (childId) {

                    case 1:
                        icon = R.drawable.ic_mosquee;
                        break;

                    case 2:
                        icon = R.drawable.ic_islam;
                        break;

                    case 3:
                        icon = R.drawable.ic_muslim;
                        break;

                    case 4:
                        icon = R.drawable.ic_church;
                        break;

                }
                break;

            // Children 1 to 11. Unlike the other two grouped tables, the names here have no double
            // underscore: child 10 is ic_ajans and child 11 is ic_mohajerat. Trace: (8, 12) gives
            // 0.
            case 8 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_date_place;
                        break;

                    case 2:
                        icon = R.drawable.ic_golkhane;
                        break;

                    case 3:
                        icon = R.drawable.ic_mountain;
                        break;

                    case 4:
                        icon = R.drawable.ic_park;
                        break;

                    case 5:
                        icon = R.drawable.ic_jungle;
                        break;

                    case 6:
                        icon = R.drawable.ic_boat;
                        break;

                    case 7:
                        icon = R.drawable.ic_museum;
                        break;

                    case 8:
                        icon = R.drawable.ic_zoom;
                        break;

                    case 9:
                        icon = R.drawable.ic_pond;
                        break;

                    case 10:
                        icon = R.drawable.ic_ajans;
                        break;

                    case 11:
                        icon = R.drawable.ic_mohajerat;
                        break;
                }
                break;

            // Children 1 to 7. Trace: (9, 5) gives ic_bime, and (9, 8) gives 0.
            case 9 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_daftar_ezdevaj;
                        break;

                    case 2:
                        icon = R.drawable.ic_pishkhan;
                        break;

                    case 3:
                        icon = R.drawable.ic_counterrabirabi;
                        break;

                    case 4:
                        icon = R.drawable.ic_daftar_asnad;
                        break;

                    case 5:
                        icon = R.drawable.ic_bime;
                        break;

                    case 6:
                        icon = R.drawable.ic_government_buildings;
                        break;

                    case 7:
                        icon = R.drawable.ic_postal;
                        break;

                }
                break;

            // Children 1 to 9. Trace: (10, 9) gives ic_forosh_lavazem, and (10, 10) gives 0.
            case 10 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_parking;
                        break;

                    case 2:
                        icon = R.drawable.ic_carwash;
                        break;

                    case 3:
                        icon = R.drawable.ic_namayeshgah;
                        break;

                    case 4:
                        icon = R.drawable.ic_namayandegi;
                        break;

                    case 5:
                        icon = R.drawable.ic_moayene_fani;
                        break;

                    case 6:
                        icon = R.drawable.ic_tamirgah;
                        break;

                    case 7:
                        icon = R.drawable.ic_safkari;
                        break;

                    case 8:
                        icon = R.drawable.ic_lavazem_yadaki;
                        break;

                    case 9:
                        icon = R.drawable.ic_forosh_lavazem;
                        break;
                }
                break;

            // Children 1 to 15. Child 14 is ic_edare_barq, with a single underscore after ic.
            // Trace: (11, 16) gives 0.
            case 11 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_sazman_dolati;
                        break;

                    case 2:
                        icon = R.drawable.ic_majles;
                        break;

                    case 3:
                        icon = R.drawable.ic_dadgah;
                        break;

                    case 4:
                        icon = R.drawable.ic_sefarat;
                        break;

                    case 5:
                        icon = R.drawable.ic_atashneshani;
                        break;

                    case 6:
                        icon = R.drawable.ic_police_edare;
                        break;

                    case 7:
                        icon = R.drawable.ic_behzisti;
                        break;

                    case 8:
                        icon = R.drawable.ic_nashriyat;
                        break;

                    case 9:
                        icon = R.drawable.ic_libraryrabi;
                        break;

                    case 10:
                        icon = R.drawable.ic_boors;
                        break;

                    case 11:
                        icon = R.drawable.ic_sedasima;
                        break;

                    case 12:
                        icon = R.drawable.ic_kheyriye;
                        break;

                    case 13:
                        icon = R.drawable.ic_zendan;
                        break;

                    case 14:
                        icon = R.drawable.ic_edare_barq;
                        break;

                    case 15:
                        icon = R.drawable.ic_mokhaberat;
                        break;
                }
                break;

            // Children 1 to 4. Trace: (12, 4) gives ic_hibrid, and (12, 5) gives 0.
            case 12 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_benzin;
                        break;

                    case 2:
                        icon = R.drawable.ic_pompegaz;
                        break;

                    case 3:
                        icon = R.drawable.ic_carrabirabi;
                        break;

                    case 4:
                        icon = R.drawable.ic_hibrid;
                        break;
                }
                break;

            // Children 1 to 13, with 13 giving ic_organic. Trace: (13, 14) gives 0.
            case 13 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_restuatant;
                        break;

                    case 2:
                        icon = R.drawable.ic_fastfood;
                        break;

                    case 3:
                        icon = R.drawable.ic_coffee;
                        break;

                    case 4:
                        icon = R.drawable.ic_qanadi;
                        break;

                    case 5:
                        icon = R.drawable.ic_abmive_bastani;
                        break;

                    case 6:
                        icon = R.drawable.ic_sofrekhane;
                        break;

                    case 7:
                        icon = R.drawable.ic_food_cort;
                        break;

                    case 8:
                        icon = R.drawable.ic_ketring;
                        break;

                    case 9:
                        icon = R.drawable.ic_halim;
                        break;

                    case 10:
                        icon = R.drawable.ic_barbecuerabi;
                        break;

                    case 11:
                        icon = R.drawable.ic_tabakhi;
                        break;

                    case 12:
                        icon = R.drawable.ic_ajil;
                        break;

                    case 13:
                        icon = R.drawable.ic_organic;
                        break;
                }
                break;

            // Children 1 to 12. Trace: (14, 7) gives ic_paintball, and (14, 13) gives 0.
            case 14 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_workout;
                        break;

                    case 2:
                        icon = R.drawable.ic_estakhr;
                        break;

                    case 3:
                        icon = R.drawable.ic_stadium;
                        break;

                    case 4:
                        icon = R.drawable.ic_billiard;
                        break;

                    case 5:
                        icon = R.drawable.ic_boling;
                        break;

                    case 6:
                        icon = R.drawable.ic_carting;
                        break;

                    case 7:
                        icon = R.drawable.ic_paintball;
                        break;

                    case 8:
                        icon = R.drawable.ic_target;
                        break;

                    case 9:
                        icon = R.drawable.ic_horseback;
                        break;

                    case 10:
                        icon = R.drawable.ic_shahrebazi;
                        break;

                    case 11:
                        icon = R.drawable.ic_snowboard;
                        break;

                    case 12:
                        icon = R.drawable.ic_farrar;
                        break;

                }
                break;

            // Children 1 to 43. Trace: (15, 43) gives ic_khane_behdasht, and (15, 44) gives 0.
            case 15 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_hospital;
                        break;

                    case 2:
                        icon = R.drawable.ic_darmangah;
                        break;

                    case 3:
                        icon = R.drawable.ic_medicine;
                        break;

                    case 4:
                        icon = R.drawable.ic_matab;
                        break;

                    case 5:
                        icon = R.drawable.ic_az;
                        break;

                    case 6:
                        icon = R.drawable.ic_markaz_tasvirbardari;
                        break;

                    case 7:
                        icon = R.drawable.ic_dental;
                        break;

                    case 8:
                        icon = R.drawable.ic_eye_drops;
                        break;

                    case 9:
                        icon = R.drawable.ic_clinic;
                        break;

                    case 10:
                        icon = R.drawable.ic_public_dr;
                        break;

                    case 11:
                        icon = R.drawable.ic_beauty;
                        break;

                    case 12:
                        icon = R.drawable.ic_motekhases_goosh;
                        break;

                    case 13:
                        icon = R.drawable.ic_epidermis;
                        break;

                    case 14:
                        icon = R.drawable.ic_childbirth;
                        break;

                    case 15:
                        icon = R.drawable.ic_atfal;
                        break;

                    case 16:
                        icon = R.drawable.ic_nurse;
                        break;

                    case 17:
                        icon = R.drawable.ic_etiyad;
                        break;

                    case 18:
                        icon = R.drawable.ic_qalbooroq;
                        break;
                    case 19:
                        icon = R.drawable.ic_tajhizat_pezeshki;
                        break;
                    case 20:
                        icon = R.drawable.ic_aasayeshga;
                        break;
                    case 21:
                        icon = R.drawable.ic_dampezeshki;
                        break;
                    case 22:
                        icon = R.drawable.ic_orology;
                        break;
                    case 23:
                        icon = R.drawable.ic_psychologist;
                        break;
                    case 24:
                        icon = R.drawable.ic_fiziotorapi;
                        break;
                    case 25:
                        icon = R.drawable.ic_orthopedics;
                        break;
                    case 26:
                        icon = R.drawable.ic_diet;
                        break;
                    case 27:
                        icon = R.drawable.ic_hepatitis;
                        break;
                    case 28:
                        icon = R.drawable.ic_patient;
                        break;
                    case 29:
                        icon = R.drawable.ic_intelligence;
                        break;
                    case 30:
                        icon = R.drawable.ic_biology;
                        break;
                    case 31:
                        icon = R.drawable.ic_patology;
                        break;
                    case 32:
                        icon = R.drawable.ic_rehabilitation;
                        break;
                    case 33:
                        icon = R.drawable.ic_immunology;
                        break;
                    case 34:
                        icon = R.drawable.ic_kiroperaktik;
                        break;
                    case 35:
                        icon = R.drawable.ic_radiation;
                        break;
                    case 36:
                        icon = R.drawable.ic_himiopaty;
                        break;
                    case 37:
                        icon = R.drawable.ic_partodarmani;
                        break;
                    case 38:
                        icon = R.drawable.ic_bihoshi;
                        break;
                    case 39:
                        icon = R.drawable.ic_riye;
                        break;
                    case 40:
                        icon = R.drawable.ic_enteqalkhoon;
                        break;
                    case 41:
                        icon = R.drawable.ic_govaresh;
                        break;
                    case 42:
                        icon = R.drawable.ic_tebsozani;
                        break;
                    case 43:
                        icon = R.drawable.ic_khane_behdasht;
                        break;
                }
                break;

            // Children 1 to 15. Trace: (16, 1) gives ic_univecity, and (16, 16) gives 0.
            case 16 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_univecity;
                        break;

                    case 2:
                        icon = R.drawable.ic_school;
                        break;

                    case 3:
                        icon = R.drawable.ic_kindergarden;
                        break;

                    case 4:
                        icon = R.drawable.ic_amozeshe_ranandegi;
                        break;

                    case 5:
                        icon = R.drawable.ic_language_train;
                        break;

                    case 6:
                        icon = R.drawable.ic_music_train;
                        break;

                    case 7:
                        icon = R.drawable.ic_paint_train;
                        break;

                    case 8:
                        icon = R.drawable.ic_konkor;
                        break;

                    case 9:
                        icon = R.drawable.ic_mazhabi_train;
                        break;

                    case 10:
                        icon = R.drawable.ic_tajasomi;
                        break;
                    case 11:
                        icon = R.drawable.ic_namayeshi;
                        break;
                    case 12:
                        icon = R.drawable.ic_khayati;
                        break;
                    case 13:
                        icon = R.drawable.ic_cook;
                        break;
                    case 14:
                        icon = R.drawable.ic_computer_train;
                        break;
                    case 15:
                        icon = R.drawable.ic_gold_train;
                        break;
                }
                break;

            // Children 1 to 5. Trace: (17, 1) gives ic_hair_salon, and (17, 6) gives 0.
            case 17 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_hair_salon;
                        break;

                    case 2:
                        icon = R.drawable.ic_salon_men;
                        break;

                    case 3:
                        icon = R.drawable.ic_masaj;
                        break;

                    case 4:
                        icon = R.drawable.ic_leyzer;
                        break;

                    case 5:
                        icon = R.drawable.ic_solar;
                        break;

                }
                break;

            // Children 1 to 6, with 6 giving ic_nasher. Trace: (18, 7) gives 0.
            case 18 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_cinema;
                        break;

                    case 2:
                        icon = R.drawable.ic_teatr;
                        break;

                    case 3:
                        icon = R.drawable.ic_majmoe_farhangi_honari;
                        break;

                    case 4:
                        icon = R.drawable.ic_aramgah;
                        break;

                    case 5:
                        icon = R.drawable.ic_farhangsara;
                        break;

                    case 6:
                        icon = R.drawable.ic_nasher;
                        break;
                }
                break;

            // Children 1 to 8, with 7 and 8 giving ic_taxi_service and ic_barbari. Trace: (19, 9)
            // gives 0.
            case 19 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_airportcate;
                        break;

                    case 2:
                        icon = R.drawable.ic_bus;
                        break;

                    case 3:
                        icon = R.drawable.ic_metro;
                        break;

                    case 4:
                        icon = R.drawable.ic_terminal;
                        break;

                    case 5:
                        icon = R.drawable.ic_rahahan;
                        break;

                    case 6:
                        icon = R.drawable.ic_taxi;
                        break;

                    case 7:
                        icon = R.drawable.ic_taxi_service;
                        break;

                    case 8:
                        icon = R.drawable.ic_barbari;
                        break;

                }
                break;

            // Children 1 to 7, with 7 giving ic_izogam. Trace: (20, 8) gives 0.
            case 20 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_masalehsakhtemani;
                        break;

                    case 2:
                        icon = R.drawable.ic_najari;
                        break;

                    case 3:
                        icon = R.drawable.ic_shiralat;
                        break;

                    case 4:
                        icon = R.drawable.ic_ayne;
                        break;

                    case 5:
                        icon = R.drawable.ic_abzar;
                        break;

                    case 6:
                        icon = R.drawable.ic_kabinet;
                        break;

                    case 7:
                        icon = R.drawable.ic_izogam;
                        break;

                }
                break;

            // Children 1 to 4. Trace: (21, 1) gives ic_marakez_qazayi, and (21, 5) gives 0.
            case 21 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_marakez_qazayi;
                        break;

                    case 2:
                        icon = R.drawable.ic_dadsara;
                        break;

                    case 3:
                        icon = R.drawable.ic_daftar_vekalat;
                        break;

                    case 4:
                        icon = R.drawable.ic_sabte_sherkat;
                        break;

                }
                break;

            // Children 1 to 9, with 9 giving ic_tamir_lavazem_khanegi. Trace: (22, 10) gives 0.
            case 22 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_sofa;
                        break;

                    case 2:
                        icon = R.drawable.ic_curtain;
                        break;

                    case 3:
                        icon = R.drawable.ic_adornment;
                        break;

                    case 4:
                        icon = R.drawable.ic_lostr;
                        break;

                    case 5:
                        icon = R.drawable.ic_decor;
                        break;

                    case 6:
                        icon = R.drawable.ic_wallpaper;
                        break;

                    case 7:
                        icon = R.drawable.ic_silver_dish;
                        break;

                    case 8:
                        icon = R.drawable.ic_fish_home;
                        break;

                    case 9:
                        icon = R.drawable.ic_tamir_lavazem_khanegi;
                        break;

                }
                break;

            // Children 1 to 7. Trace: (23, 4) gives ic_morq, and (23, 8) gives 0.
            case 23 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_supermarket;
                        break;

                    case 2:
                        icon = R.drawable.ic_fruit;
                        break;

                    case 3:
                        icon = R.drawable.ic_hyper;
                        break;

                    case 4:
                        icon = R.drawable.ic_morq;
                        break;

                    case 5:
                        icon = R.drawable.ic_qasabi;
                        break;

                    case 6:
                        icon = R.drawable.ic_shop;
                        break;

                    case 7:
                        icon = R.drawable.ic_labaniat;
                        break;

                }
                break;

            // Children 1 to 27. Children 24 to 26 are ic_lavazem_digital, ic_khayati_mezon and
            // ic_zorof_yebarmasraf. Trace: (24, 28) gives 0.
            case 24:
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_ball;
                        break;

                    case 2:
                        icon = R.drawable.ic_flower;
                        break;

                    case 3:
                        icon = R.drawable.ic_ring;
                        break;

                    case 4:
                        icon = R.drawable.ic_botic;
                        break;

                    case 5:
                        icon = R.drawable.ic_atr;
                        break;

                    case 6:
                        icon = R.drawable.ic_clothes_shop;
                        break;

                    case 7:
                        icon = R.drawable.ic_lavazem_khanegi;
                        break;

                    case 8:
                        icon = R.drawable.ic_antic;
                        break;

                    case 9:
                        icon = R.drawable.ic_sanaye_dasti;
                        break;

                    case 10:
                        icon = R.drawable.ic_bycle;
                        break;

                    case 11:
                        icon = R.drawable.ic_book_shelf;
                        break;

                    case 12:
                        icon = R.drawable.ic_axasi;
                        break;

                    case 13:
                        icon = R.drawable.ic_parche;
                        break;

                    case 14:
                        icon = R.drawable.ic_electronic;
                        break;

                    case 15:
                        icon = R.drawable.ic_attari;
                        break;

                    case 16:
                        icon = R.drawable.ic_eynak;
                        break;

                    case 17:
                        icon = R.drawable.ic_lavazem_tahrir;
                        break;

                    case 18:
                        icon = R.drawable.ic_toy;
                        break;

                    case 19:
                        icon = R.drawable.ic_lavazem_behdashti;
                        break;

                    case 20:
                        icon = R.drawable.ic_parket;
                        break;

                    case 21:
                        icon = R.drawable.ic_kalaye_khab;
                        break;

                    case 22:
                        icon = R.drawable.ic_wood;
                        break;

                    case 23:
                        icon = R.drawable.ic_qabsazi;
                        break;
                    case 24:
                        icon = R.drawable.ic_lavazem_digital;
                        break;
                    case 25:
                        icon = R.drawable.ic_khayati_mezon;
                        break;
                    case 26:
                        icon = R.drawable.ic_zorof_yebarmasraf;
                        break;
                    case 27:
                        icon = R.drawable.ic_qahve_chay;
                        break;
                }
                break;

            // Only children 1 and 2. Trace: (25, 2) gives ic_bathroom, and (25, 3) gives 0.
            case 25 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_toilet;
                        break;

                    case 2:
                        icon = R.drawable.ic_bathroom;
                        break;
                }
                break;

            // Children 1 to 4. Trace: (26, 1) gives ic_hotel, and (26, 5) gives 0.
            case 26 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_hotel;
                        break;

                    case 2:
                        icon = R.drawable.ic_mosaferkhone;
                        break;

                    case 3:
                        icon = R.drawable.ic_khabgah;
                        break;

                    case 4:
                        icon = R.drawable.ic_motel;
                        break;
                }
                break;

            // Children 1 to 6, with 6 giving ic_khadamate_computer. Trace: (27, 7) gives 0.
            case 27 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_coffienet;
                        break;

                    case 2:
                        icon = R.drawable.ic_gamenet;
                        break;

                    case 3:
                        icon = R.drawable.ic_repair_mobile;
                        break;

                    case 4:
                        icon = R.drawable.ic_repair_computer;
                        break;

                    case 5:
                        icon = R.drawable.ic_mashin_edari;
                        break;

                    case 6:
                        icon = R.drawable.ic_khadamate_computer;
                        break;
                }
                break;

            // Parents 28 to 39 ignore childId. Each returns the ic_ drawable whose suffix is the
            // word choosePic returns for that parent, such as ic_dry against "dry". So (28, 0)
            // gives ic_dry, not the 0 that child 0 gives under grouped parents.
            case 28 :
                icon = R.drawable.ic_dry;
                break;

            case 29 :
                icon = R.drawable.ic_key;
                break;

            case 30 :
                icon = R.drawable.ic_realstate;
                break;

            case 31 :
                icon = R.drawable.ic_ateliye;
                break;

            case 32 :
                icon = R.drawable.ic_newspaper;
                break;

            case 33 :
                icon = R.drawable.ic_lamp;
                break;

            case 34 :
                icon = R.drawable.ic_translate;
                break;

            case 35 :
                icon = R.drawable.ic_carpet;
                break;

            case 36 :
                icon = R.drawable.ic_semsari;
                break;

            case 37 :
                icon = R.drawable.ic_baq;
                break;

            case 38 :
                icon = R.drawable.ic_music;
                break;

            case 39 :
                icon = R.drawable.ic_shoes;
                break;

            // Children 1 to 3. Trace: (40, 3) gives ic_pasaj, and (40, 0) gives 0.
            case 40 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_megamal;
                        break;

                    case 2:
                        icon = R.drawable.ic_mojtama_tejari;
                        break;

                    case 3:
                        icon = R.drawable.ic_pasaj;
                        break;
                }

                // Keeps (40, 3) from continuing into case 41, whose inner case 3 would replace the
                // result with ic_companyknowledgebase.
                break;

            // Children 1 to 3. Trace: (41, 2) gives ic_companyhalfprivate, and (41, 4) gives 0.
            case 41 :
                switch (childId) {
                    case 1:
                        icon = R.drawable.ic_companyprivate;
                        break;

                    case 2:
                        icon = R.drawable.ic_companyhalfprivate;
                        break;

                    case 3:
                        icon = R.drawable.ic_companyknowledgebase;
                        break;
                }

                // Without this break, every parent-41 result would be overwritten with near by the
                // default below.
                break;

            // Unknown parents, including 0, 1 to 4, negatives and 42 up, give R.drawable.near
            // whatever the child. This is a different constant from the __near fallback of
            // chooseParentPicWithDrawable, so the two methods show different icons for the same
            // unknown id.
            default:
                icon = R.drawable.near;

        }

        // The result is either 0, for a known grouped parent with an unmatched child, or a
        // drawable id.
        return icon;

    }
}
