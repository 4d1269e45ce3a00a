/*
 * Groups named integer constants into nested holder classes such as Attr, Color2, Drawable and
 * Str. Styleable also holds small index values and five int arrays. Every field is a literal, so
 * nothing is computed at run time. The outer class and each nested class have only a private
 * constructor, which makes them plain namespaces. Several Styleable arrays repeat values declared
 * under Attr as separate literals, so a value edited in one place must also be edited in the
 * other.
 */
package app.resources;

public final class ResourceIds {

    /**
     * Private, so no code outside this class can create an instance; the same pattern repeats in
     * every nested holder.
     */
    private ResourceIds() {
    }

    /**
     * Values are listed in ascending order; attr3 through attr11 are consecutive integers, while
     * attr1, attr2 and attr12 stand apart.
     */
    public static final class Attr {

        /**
         * These static final ints are set from literals, so they are compile-time constants that
         * javac copies into each class that reads them; after changing one, every user must be
         * recompiled to see the new value.
         */
        public static final int attr1 = 2130903080;
        public static final int attr2 = 2130903339;
        /**
         * attr3 to attr8 reappear, in this order, as the whole of Styleable.array2.
         */
        public static final int attr3 = 2130903341;
        public static final int attr4 = 2130903342;
        public static final int attr5 = 2130903343;
        public static final int attr6 = 2130903344;
        public static final int attr7 = 2130903345;
        public static final int attr8 = 2130903346;
        public static final int attr9 = 2130903347;
        public static final int attr10 = 2130903348;
        public static final int attr11 = 2130903349;
        public static final int attr12 = 2130903817;

        private Attr() {
        }
    }

    public static final class Bool {

        /**
         * Four entries with gaps between them; bool1 and bool2 are adjacent, bool3 and bool4 are
         * not.
         */
        public static final int bool1 = 2131034347;
        public static final int bool2 = 2131034348;
        public static final int bool3 = 2131034366;
        public static final int bool4 = 2131034370;

        private Bool() {
        }
    }

    public static final class Color2 {

        /**
         * color1 to color7 run consecutively from one base value and color8 to color22 from
         * another, with the numbering of the names continuing across the jump.
         */
        public static final int color1 = 2131099751;
        public static final int color2 = 2131099752;
        public static final int color3 = 2131099753;
        public static final int color4 = 2131099754;
        public static final int color5 = 2131099755;
        public static final int color6 = 2131099756;
        public static final int color7 = 2131099757;
        public static final int color8 = 2131100401;
        public static final int color9 = 2131100402;
        public static final int color10 = 2131100403;
        public static final int color11 = 2131100404;
        public static final int color12 = 2131100405;
        public static final int color13 = 2131100406;
        public static final int color14 = 2131100407;
        public static final int color15 = 2131100408;
        public static final int color16 = 2131100409;
        public static final int color17 = 2131100410;
        public static final int color18 = 2131100411;
        public static final int color19 = 2131100412;
        public static final int color20 = 2131100413;
        public static final int color21 = 2131100414;
        public static final int color22 = 2131100415;

        private Color2() {
        }
    }

    public static final class Dimen {

        /**
         * dimen1 to dimen12 are twelve consecutive integers, each one more than the last.
         */
        public static final int dimen1 = 2131165437;
        public static final int dimen2 = 2131165438;
        public static final int dimen3 = 2131165439;
        public static final int dimen4 = 2131165440;
        public static final int dimen5 = 2131165441;
        public static final int dimen6 = 2131165442;
        public static final int dimen7 = 2131165443;
        public static final int dimen8 = 2131165444;
        public static final int dimen9 = 2131165445;
        public static final int dimen10 = 2131165446;
        public static final int dimen11 = 2131165447;
        public static final int dimen12 = 2131165448;

        private Dimen() {
        }
    }

    public static final class Drawable {

        /**
         * Ascending but irregular: drawable1 to drawable2 is a step of 2 and later steps are
         * larger, so no entry can be computed from its position.
         */
        public static final int drawable1 = 2131230779;
        public static final int drawable2 = 2131230781;
        public static final int drawable3 = 2131230783;
        public static final int drawable4 = 2131230790;
        public static final int drawable5 = 2131230791;
        public static final int drawable6 = 2131230824;
        public static final int drawable7 = 2131230831;
        public static final int drawable8 = 2131230867;
        public static final int drawable9 = 2131230983;
        public static final int drawable10 = 2131231031;
        public static final int drawable11 = 2131231032;
        public static final int drawable12 = 2131231068;
        public static final int drawable13 = 2131231074;
        public static final int drawable14 = 2131231118;
        public static final int drawable15 = 2131231119;
        public static final int drawable16 = 2131231236;
        public static final int drawable17 = 2131231252;
        public static final int drawable18 = 2131231253;
        public static final int drawable19 = 2131231254;
        public static final int drawable20 = 2131231337;
        public static final int drawable21 = 2131231338;
        public static final int drawable22 = 2131231458;
        public static final int drawable23 = 2131231459;
        public static final int drawable24 = 2131231460;
        public static final int drawable25 = 2131231468;
        public static final int drawable26 = 2131231469;
        public static final int drawable27 = 2131231489;
        public static final int drawable28 = 2131231494;

        private Drawable() {
        }
    }

    public static final class Id {

        /**
         * The single member of Id; no other holder in this file uses its value.
         */
        public static final int id1 = 2131296276;

        private Id() {
        }
    }

    public static final class Layout {

        public static final int layout1 = 2131427523;
        public static final int layout2 = 2131427524;
        /**
         * layout3 is two above layout2, not one, while layout3 to layout6 are consecutive.
         */
        public static final int layout3 = 2131427526;
        public static final int layout4 = 2131427527;
        public static final int layout5 = 2131427528;
        public static final int layout6 = 2131427529;

        private Layout() {
        }
    }

    public static final class Mipmap {

        public static final int mipmap1 = 2131755229;

        private Mipmap() {
        }
    }

    public static final class Str {

        /**
         * str1 to str5 are consecutive, and str6 and str7 form a second consecutive pair further
         * up.
         */
        public static final int str1 = 2131820947;
        public static final int str2 = 2131820948;
        public static final int str3 = 2131820949;
        public static final int str4 = 2131820950;
        public static final int str5 = 2131820951;
        public static final int str6 = 2131821184;
        public static final int str7 = 2131821185;

        private Str() {
        }
    }

    public static final class Styleable {

        /**
         * These small values repeat in runs: 3 to 11, 0 to 1, 0 to 2, 0 to 5, 0 to 9 and 0 to 2.
         * So Value10, Value12, Value15, Value21 and Value31 all equal 0, and a value cannot be
         * mapped back to a single name.
         */
        public static final int Value1 = 3;
        public static final int Value2 = 4;
        public static final int Value3 = 5;
        public static final int Value4 = 6;
        public static final int Value5 = 7;
        public static final int Value6 = 8;
        public static final int Value7 = 9;
        public static final int Value8 = 10;
        public static final int Value9 = 11;
        public static final int Value10 = 0;
        public static final int Value11 = 1;
        public static final int Value12 = 0;
        public static final int Value13 = 1;
        public static final int Value14 = 2;
        public static final int Value15 = 0;
        public static final int Value16 = 1;
        public static final int Value17 = 2;
        public static final int Value18 = 3;
        public static final int Value19 = 4;
        public static final int Value20 = 5;
        public static final int Value21 = 0;
        public static final int Value22 = 1;
        public static final int Value23 = 2;
        public static final int Value24 = 3;
        public static final int Value25 = 4;
        public static final int Value26 = 5;
        public static final int Value27 = 6;
        public static final int Value28 = 7;
        public static final int Value29 = 8;
        public static final int Value30 = 9;
        public static final int Value31 = 0;
        public static final int Value32 = 1;
        public static final int Value33 = 2;
        /**
         * Each array is sorted ascending; array1 ends with the value of Attr.attr1 and shares its
         * first element with array5.
         */
        public static final int[] array1 = {16843173, 16843551, 2130903080};
        /**
         * Identical, element by element, to Attr.attr3 through Attr.attr8, and six long like the
         * Value15 to Value20 run.
         */
        public static final int[] array2 = {2130903341, 2130903342, 2130903343, 2130903344, 2130903345, 2130903346};
        /**
         * Five smaller values followed by the values of Attr.attr2, attr9, attr10, attr11 and
         * attr12; its ten elements match the length of the Value21 to Value30 run.
         */
        public static final int[] array3 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903339, 2130903347, 2130903348, 2130903349, 2130903817};
        /**
         * Twelve ascending values, none of which appear under Attr.
         */
        public static final int[] array4 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * Two elements; the first also opens array1.
         */
        public static final int[] array5 = {16843173, 16844052};

        private Styleable() {
        }
    }
}
