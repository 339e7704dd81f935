/*
 * Declares 356 named int constants and nothing else: there are no methods, no state beyond these
 * static finals and no call order to respect, so callers read a field by name. Each name is a
 * letter, upper case or lower case behind the Lower prefix, followed by nothing or by one digit.
 * Each value is a distinct positive int from 2131230829 to 2131233169. Every field is static final
 * with a literal initialiser, so each is a compile-time constant that javac copies into every
 * class reading it, and a changed value reaches those classes only when they are recompiled.
 */
package app.drawables;

/**
 * final blocks subclassing, but no constructor is declared, so Java supplies a public no-argument
 * one and instances can still be made; they carry nothing, as every member is static. Source order
 * groups names by letter, while numeric order runs by suffix tier: all bare names first (lower
 * case a to z, then upper case A to Z), then all suffix-0 names in the same letter order, and so
 * on up to suffix 5. Sorting the fields by value therefore does not give the order written here.
 * Being distinct constant expressions, all of them can share one switch as case labels without a
 * duplicate label.
 */
public final class DrawableIds {

    /**
     * drawableA's 2131231308 is one above drawableLowerZ's 2131231307, the largest bare lower-case
     * value, and is the smallest bare upper-case value. drawableB is 2131231457, so a neighbouring
     * letter's value cannot be derived by adding 1 to this one.
     */
    public static final int drawableA = 2131231308;
    /**
     * Within the A group, values rise with the suffix: the last four digits run 1308, 1819, 2302,
     * 2524, 2743, 2974 and 3112. The same rise holds in every other group because the tiers are
     * stacked, so comparing two values of one letter orders them by suffix.
     */
    public static final int drawableA0 = 2131231819;
    public static final int drawableA1 = 2131232302;
    public static final int drawableA2 = 2131232524;
    public static final int drawableA3 = 2131232743;
    public static final int drawableA4 = 2131232974;
    /**
     * drawableA5's 2131233112 is the smallest upper-case suffix-5 value and sits 2 above
     * drawableLowerZ5 (2131233110). Upper-case suffix-5 values run up to drawableR5 at 2131233169,
     * the largest value in the class.
     */
    public static final int drawableA5 = 2131233112;
    /**
     * Bare upper-case values are not evenly spaced. B and C are 2131231457 and 2131231458, C to D
     * jumps 44 to 2131231502, and from D to O they step by exactly 1 up to 2131231513. No such
     * spacing can be assumed between other letters.
     */
    public static final int drawableB = 2131231457;
    public static final int drawableB0 = 2131231822;
    public static final int drawableB1 = 2131232303;
    public static final int drawableB2 = 2131232527;
    public static final int drawableB3 = 2131232755;
    public static final int drawableB4 = 2131232979;
    public static final int drawableB5 = 2131233116;
    public static final int drawableC = 2131231458;
    public static final int drawableC0 = 2131231824;
    public static final int drawableC1 = 2131232304;
    public static final int drawableC2 = 2131232530;
    public static final int drawableC3 = 2131232756;
    public static final int drawableC4 = 2131232982;
    public static final int drawableC5 = 2131233139;
    public static final int drawableD = 2131231502;
    public static final int drawableD0 = 2131231850;
    public static final int drawableD1 = 2131232306;
    public static final int drawableD2 = 2131232538;
    public static final int drawableD3 = 2131232757;
    public static final int drawableD4 = 2131232984;
    public static final int drawableD5 = 2131233140;
    public static final int drawableE = 2131231503;
    public static final int drawableE0 = 2131231853;
    public static final int drawableE1 = 2131232307;
    public static final int drawableE2 = 2131232542;
    public static final int drawableE3 = 2131232758;
    public static final int drawableE4 = 2131232985;
    public static final int drawableE5 = 2131233141;
    public static final int drawableF = 2131231504;
    /**
     * drawableF0's 2131231894 lies between drawableE0 (2131231853) and drawableG0 (2131231900).
     * Upper-case suffix-0 values span 2131231819 (A0) to 2131231975 (Z0), above every lower-case
     * suffix-0 value, the largest of which is drawableLowerZ0 at 2131231817.
     */
    public static final int drawableF0 = 2131231894;
    public static final int drawableF1 = 2131232309;
    public static final int drawableF2 = 2131232551;
    public static final int drawableF3 = 2131232769;
    public static final int drawableF4 = 2131232987;
    public static final int drawableF5 = 2131233142;
    public static final int drawableG = 2131231505;
    public static final int drawableG0 = 2131231900;
    public static final int drawableG1 = 2131232311;
    public static final int drawableG2 = 2131232554;
    public static final int drawableG3 = 2131232770;
    public static final int drawableG4 = 2131232989;
    public static final int drawableG5 = 2131233144;
    public static final int drawableH = 2131231506;
    public static final int drawableH0 = 2131231901;
    public static final int drawableH1 = 2131232320;
    public static final int drawableH2 = 2131232555;
    public static final int drawableH3 = 2131232771;
    public static final int drawableH4 = 2131232990;
    public static final int drawableH5 = 2131233145;
    public static final int drawableI = 2131231507;
    public static final int drawableI0 = 2131231902;
    public static final int drawableI1 = 2131232322;
    public static final int drawableI2 = 2131232557;
    public static final int drawableI3 = 2131232772;
    public static final int drawableI4 = 2131232998;
    public static final int drawableI5 = 2131233147;
    public static final int drawableJ = 2131231508;
    public static final int drawableJ0 = 2131231903;
    public static final int drawableJ1 = 2131232323;
    public static final int drawableJ2 = 2131232559;
    public static final int drawableJ3 = 2131232773;
    public static final int drawableJ4 = 2131232999;
    public static final int drawableJ5 = 2131233149;
    public static final int drawableK = 2131231509;
    public static final int drawableK0 = 2131231904;
    /**
     * drawableK1's 2131232351 is 28 above drawableJ1's 2131232323. That is the widest step between
     * adjacent upper-case suffix-1 values, which span 2131232302 (A1) to 2131232409 (Z1).
     */
    public static final int drawableK1 = 2131232351;
    public static final int drawableK2 = 2131232569;
    public static final int drawableK3 = 2131232774;
    public static final int drawableK4 = 2131233001;
    public static final int drawableK5 = 2131233152;
    public static final int drawableL = 2131231510;
    public static final int drawableL0 = 2131231907;
    public static final int drawableL1 = 2131232352;
    public static final int drawableL2 = 2131232570;
    public static final int drawableL3 = 2131232775;
    public static final int drawableL4 = 2131233002;
    public static final int drawableL5 = 2131233154;
    public static final int drawableM = 2131231511;
    public static final int drawableM0 = 2131231908;
    public static final int drawableM1 = 2131232357;
    public static final int drawableM2 = 2131232571;
    public static final int drawableM3 = 2131232776;
    public static final int drawableM4 = 2131233007;
    public static final int drawableM5 = 2131233158;
    public static final int drawableN = 2131231512;
    public static final int drawableN0 = 2131231909;
    public static final int drawableN1 = 2131232359;
    public static final int drawableN2 = 2131232572;
    public static final int drawableN3 = 2131232778;
    public static final int drawableN4 = 2131233008;
    public static final int drawableN5 = 2131233160;
    public static final int drawableO = 2131231513;
    public static final int drawableO0 = 2131231912;
    public static final int drawableO1 = 2131232360;
    public static final int drawableO2 = 2131232573;
    public static final int drawableO3 = 2131232781;
    public static final int drawableO4 = 2131233009;
    public static final int drawableO5 = 2131233166;
    /**
     * drawableP's 2131231568 is 55 above drawableO's 2131231513. From P to S the bare values step
     * by 3 each: 1568, 1571, 1574 and 1577 in the last four digits.
     */
    public static final int drawableP = 2131231568;
    public static final int drawableP0 = 2131231915;
    public static final int drawableP1 = 2131232364;
    public static final int drawableP2 = 2131232574;
    public static final int drawableP3 = 2131232784;
    public static final int drawableP4 = 2131233010;
    public static final int drawableP5 = 2131233167;
    public static final int drawableQ = 2131231571;
    public static final int drawableQ0 = 2131231918;
    public static final int drawableQ1 = 2131232370;
    public static final int drawableQ2 = 2131232575;
    public static final int drawableQ3 = 2131232788;
    public static final int drawableQ4 = 2131233011;
    public static final int drawableQ5 = 2131233168;
    public static final int drawableR = 2131231574;
    public static final int drawableR0 = 2131231936;
    public static final int drawableR1 = 2131232373;
    public static final int drawableR2 = 2131232576;
    public static final int drawableR3 = 2131232791;
    public static final int drawableR4 = 2131233014;
    public static final int drawableR5 = 2131233169;
    /**
     * From S through Z each group declares suffixes 0 to 4 only, six constants per letter against
     * seven for A to R. Code that expects a suffix-5 constant for every upper-case letter has none
     * to read for these eight letters.
     */
    public static final int drawableS = 2131231577;
    public static final int drawableS0 = 2131231937;
    public static final int drawableS1 = 2131232374;
    public static final int drawableS2 = 2131232577;
    public static final int drawableS3 = 2131232792;
    public static final int drawableS4 = 2131233016;
    public static final int drawableT = 2131231630;
    public static final int drawableT0 = 2131231950;
    public static final int drawableT1 = 2131232395;
    public static final int drawableT2 = 2131232578;
    public static final int drawableT3 = 2131232793;
    public static final int drawableT4 = 2131233018;
    public static final int drawableU = 2131231631;
    public static final int drawableU0 = 2131231952;
    public static final int drawableU1 = 2131232398;
    public static final int drawableU2 = 2131232579;
    public static final int drawableU3 = 2131232800;
    public static final int drawableU4 = 2131233019;
    public static final int drawableV = 2131231635;
    public static final int drawableV0 = 2131231953;
    public static final int drawableV1 = 2131232399;
    public static final int drawableV2 = 2131232580;
    public static final int drawableV3 = 2131232805;
    public static final int drawableV4 = 2131233021;
    public static final int drawableW = 2131231636;
    public static final int drawableW0 = 2131231959;
    public static final int drawableW1 = 2131232400;
    public static final int drawableW2 = 2131232581;
    public static final int drawableW3 = 2131232806;
    public static final int drawableW4 = 2131233022;
    public static final int drawableX = 2131231656;
    public static final int drawableX0 = 2131231973;
    public static final int drawableX1 = 2131232403;
    public static final int drawableX2 = 2131232582;
    public static final int drawableX3 = 2131232807;
    public static final int drawableX4 = 2131233024;
    public static final int drawableY = 2131231657;
    public static final int drawableY0 = 2131231974;
    public static final int drawableY1 = 2131232406;
    public static final int drawableY2 = 2131232585;
    public static final int drawableY3 = 2131232809;
    public static final int drawableY4 = 2131233025;
    /**
     * drawableZ's 2131231664 is the largest bare value, one below drawableLowerA0 (2131231665),
     * where the suffix-0 tier begins. Likewise Z0 to Z4 are each the largest upper-case value of
     * their tier and lie below the next tier's lower-case a value, for example Z0's 2131231975
     * against drawableLowerA1's 2131231977.
     */
    public static final int drawableZ = 2131231664;
    public static final int drawableZ0 = 2131231975;
    public static final int drawableZ1 = 2131232409;
    public static final int drawableZ2 = 2131232587;
    public static final int drawableZ3 = 2131232810;
    public static final int drawableZ4 = 2131233026;
    /**
     * drawableLowerA holds 2131230829, the smallest value in the class and 240 below
     * drawableLowerB (2131231069). With the Lower prefix, a name such as drawableLowerA still
     * differs from drawableA when letter case is ignored.
     */
    public static final int drawableLowerA = 2131230829;
    public static final int drawableLowerA0 = 2131231665;
    public static final int drawableLowerA1 = 2131231977;
    public static final int drawableLowerA2 = 2131232416;
    public static final int drawableLowerA3 = 2131232588;
    public static final int drawableLowerA4 = 2131232811;
    public static final int drawableLowerA5 = 2131233027;
    /**
     * drawableLowerB through drawableLowerK step by exactly 1, from 2131231069 to 2131231078.
     * drawableLowerL then jumps 12 to 2131231090, and drawableLowerM sits at 2131231092.
     */
    public static final int drawableLowerB = 2131231069;
    public static final int drawableLowerB0 = 2131231666;
    public static final int drawableLowerB1 = 2131231978;
    public static final int drawableLowerB2 = 2131232423;
    public static final int drawableLowerB3 = 2131232614;
    public static final int drawableLowerB4 = 2131232812;
    public static final int drawableLowerB5 = 2131233028;
    public static final int drawableLowerC = 2131231070;
    public static final int drawableLowerC0 = 2131231667;
    public static final int drawableLowerC1 = 2131231980;
    public static final int drawableLowerC2 = 2131232426;
    public static final int drawableLowerC3 = 2131232634;
    public static final int drawableLowerC4 = 2131232813;
    public static final int drawableLowerC5 = 2131233030;
    public static final int drawableLowerD = 2131231071;
    public static final int drawableLowerD0 = 2131231669;
    public static final int drawableLowerD1 = 2131231983;
    public static final int drawableLowerD2 = 2131232432;
    public static final int drawableLowerD3 = 2131232636;
    public static final int drawableLowerD4 = 2131232851;
    public static final int drawableLowerD5 = 2131233031;
    public static final int drawableLowerE = 2131231072;
    public static final int drawableLowerE0 = 2131231670;
    public static final int drawableLowerE1 = 2131231985;
    public static final int drawableLowerE2 = 2131232433;
    public static final int drawableLowerE3 = 2131232637;
    public static final int drawableLowerE4 = 2131232854;
    public static final int drawableLowerE5 = 2131233033;
    public static final int drawableLowerF = 2131231073;
    public static final int drawableLowerF0 = 2131231671;
    public static final int drawableLowerF1 = 2131231986;
    public static final int drawableLowerF2 = 2131232434;
    public static final int drawableLowerF3 = 2131232658;
    public static final int drawableLowerF4 = 2131232855;
    public static final int drawableLowerF5 = 2131233037;
    public static final int drawableLowerG = 2131231074;
    public static final int drawableLowerG0 = 2131231672;
    /**
     * drawableLowerG1's 2131232001 is 15 above drawableLowerF1 (2131231986), while lower-case
     * suffix-1 values from a to f differ by only 1 to 3. Spacing therefore varies within a single
     * tier as well as between tiers.
     */
    public static final int drawableLowerG1 = 2131232001;
    public static final int drawableLowerG2 = 2131232435;
    public static final int drawableLowerG3 = 2131232684;
    public static final int drawableLowerG4 = 2131232872;
    public static final int drawableLowerG5 = 2131233039;
    public static final int drawableLowerH = 2131231075;
    public static final int drawableLowerH0 = 2131231674;
    public static final int drawableLowerH1 = 2131232002;
    public static final int drawableLowerH2 = 2131232457;
    public static final int drawableLowerH3 = 2131232688;
    public static final int drawableLowerH4 = 2131232873;
    public static final int drawableLowerH5 = 2131233041;
    public static final int drawableLowerI = 2131231076;
    public static final int drawableLowerI0 = 2131231675;
    public static final int drawableLowerI1 = 2131232003;
    public static final int drawableLowerI2 = 2131232459;
    public static final int drawableLowerI3 = 2131232691;
    public static final int drawableLowerI4 = 2131232894;
    public static final int drawableLowerI5 = 2131233045;
    public static final int drawableLowerJ = 2131231077;
    public static final int drawableLowerJ0 = 2131231676;
    public static final int drawableLowerJ1 = 2131232004;
    public static final int drawableLowerJ2 = 2131232473;
    public static final int drawableLowerJ3 = 2131232692;
    public static final int drawableLowerJ4 = 2131232895;
    public static final int drawableLowerJ5 = 2131233052;
    public static final int drawableLowerK = 2131231078;
    public static final int drawableLowerK0 = 2131231677;
    public static final int drawableLowerK1 = 2131232005;
    public static final int drawableLowerK2 = 2131232474;
    public static final int drawableLowerK3 = 2131232694;
    public static final int drawableLowerK4 = 2131232896;
    public static final int drawableLowerK5 = 2131233053;
    public static final int drawableLowerL = 2131231090;
    public static final int drawableLowerL0 = 2131231688;
    public static final int drawableLowerL1 = 2131232009;
    public static final int drawableLowerL2 = 2131232475;
    public static final int drawableLowerL3 = 2131232704;
    public static final int drawableLowerL4 = 2131232897;
    public static final int drawableLowerL5 = 2131233059;
    public static final int drawableLowerM = 2131231092;
    public static final int drawableLowerM0 = 2131231690;
    public static final int drawableLowerM1 = 2131232011;
    public static final int drawableLowerM2 = 2131232476;
    public static final int drawableLowerM3 = 2131232705;
    public static final int drawableLowerM4 = 2131232898;
    public static final int drawableLowerM5 = 2131233060;
    public static final int drawableLowerN = 2131231141;
    public static final int drawableLowerN0 = 2131231703;
    public static final int drawableLowerN1 = 2131232063;
    public static final int drawableLowerN2 = 2131232477;
    public static final int drawableLowerN3 = 2131232706;
    public static final int drawableLowerN4 = 2131232899;
    public static final int drawableLowerN5 = 2131233061;
    public static final int drawableLowerO = 2131231142;
    public static final int drawableLowerO0 = 2131231709;
    public static final int drawableLowerO1 = 2131232067;
    public static final int drawableLowerO2 = 2131232482;
    public static final int drawableLowerO3 = 2131232707;
    public static final int drawableLowerO4 = 2131232926;
    public static final int drawableLowerO5 = 2131233062;
    /**
     * drawableLowerP's 2131231297 is 155 above drawableLowerO (2131231142). From p to z the bare
     * lower-case values again step by 1, ending at 2131231307 right below drawableA.
     */
    public static final int drawableLowerP = 2131231297;
    public static final int drawableLowerP0 = 2131231723;
    public static final int drawableLowerP1 = 2131232069;
    public static final int drawableLowerP2 = 2131232483;
    public static final int drawableLowerP3 = 2131232708;
    public static final int drawableLowerP4 = 2131232927;
    public static final int drawableLowerP5 = 2131233063;
    public static final int drawableLowerQ = 2131231298;
    public static final int drawableLowerQ0 = 2131231724;
    public static final int drawableLowerQ1 = 2131232071;
    public static final int drawableLowerQ2 = 2131232487;
    public static final int drawableLowerQ3 = 2131232709;
    public static final int drawableLowerQ4 = 2131232935;
    public static final int drawableLowerQ5 = 2131233064;
    public static final int drawableLowerR = 2131231299;
    public static final int drawableLowerR0 = 2131231738;
    public static final int drawableLowerR1 = 2131232072;
    public static final int drawableLowerR2 = 2131232488;
    public static final int drawableLowerR3 = 2131232710;
    public static final int drawableLowerR4 = 2131232939;
    public static final int drawableLowerR5 = 2131233067;
    public static final int drawableLowerS = 2131231300;
    public static final int drawableLowerS0 = 2131231751;
    /**
     * drawableLowerS1's 2131232284 is 212 above drawableLowerR1 (2131232072). That is the widest
     * step among lower-case suffix-1 values, which span 2131231977 (a1) to 2131232301 (z1), just
     * below drawableA1 at 2131232302.
     */
    public static final int drawableLowerS1 = 2131232284;
    public static final int drawableLowerS2 = 2131232489;
    public static final int drawableLowerS3 = 2131232711;
    public static final int drawableLowerS4 = 2131232944;
    public static final int drawableLowerS5 = 2131233070;
    public static final int drawableLowerT = 2131231301;
    public static final int drawableLowerT0 = 2131231752;
    public static final int drawableLowerT1 = 2131232285;
    public static final int drawableLowerT2 = 2131232496;
    public static final int drawableLowerT3 = 2131232713;
    public static final int drawableLowerT4 = 2131232948;
    public static final int drawableLowerT5 = 2131233071;
    public static final int drawableLowerU = 2131231302;
    public static final int drawableLowerU0 = 2131231754;
    public static final int drawableLowerU1 = 2131232286;
    public static final int drawableLowerU2 = 2131232498;
    public static final int drawableLowerU3 = 2131232722;
    public static final int drawableLowerU4 = 2131232949;
    public static final int drawableLowerU5 = 2131233072;
    public static final int drawableLowerV = 2131231303;
    public static final int drawableLowerV0 = 2131231759;
    public static final int drawableLowerV1 = 2131232297;
    public static final int drawableLowerV2 = 2131232501;
    public static final int drawableLowerV3 = 2131232727;
    public static final int drawableLowerV4 = 2131232950;
    public static final int drawableLowerV5 = 2131233078;
    public static final int drawableLowerW = 2131231304;
    public static final int drawableLowerW0 = 2131231762;
    public static final int drawableLowerW1 = 2131232298;
    /**
     * Lower-case suffix-2 values run from 2131232416 (a2) to 2131232516 (z2), and upper-case
     * suffix-2 values start above them at 2131232524 (A2). drawableLowerW2's 2131232502 falls
     * inside the lower-case span.
     */
    public static final int drawableLowerW2 = 2131232502;
    public static final int drawableLowerW3 = 2131232729;
    public static final int drawableLowerW4 = 2131232951;
    public static final int drawableLowerW5 = 2131233081;
    public static final int drawableLowerX = 2131231305;
    public static final int drawableLowerX0 = 2131231765;
    public static final int drawableLowerX1 = 2131232299;
    public static final int drawableLowerX2 = 2131232503;
    public static final int drawableLowerX3 = 2131232734;
    public static final int drawableLowerX4 = 2131232955;
    public static final int drawableLowerX5 = 2131233085;
    public static final int drawableLowerY = 2131231306;
    public static final int drawableLowerY0 = 2131231768;
    public static final int drawableLowerY1 = 2131232300;
    public static final int drawableLowerY2 = 2131232509;
    public static final int drawableLowerY3 = 2131232735;
    public static final int drawableLowerY4 = 2131232970;
    public static final int drawableLowerY5 = 2131233086;
    /**
     * drawableLowerZ (2131231307) and drawableA (2131231308) are adjacent values, which makes them
     * the one point where the bare lower-case and bare upper-case ranges touch with no gap.
     */
    public static final int drawableLowerZ = 2131231307;
    public static final int drawableLowerZ0 = 2131231817;
    public static final int drawableLowerZ1 = 2131232301;
    public static final int drawableLowerZ2 = 2131232516;
    public static final int drawableLowerZ3 = 2131232737;
    public static final int drawableLowerZ4 = 2131232972;
    /**
     * drawableLowerZ5's 2131233110 is the largest lower-case value and 2 below drawableA5
     * (2131233112). The lower-case suffix-5 tier, 2131233027 to 2131233110, therefore ends right
     * before the upper-case one.
     */
    public static final int drawableLowerZ5 = 2131233110;

}
