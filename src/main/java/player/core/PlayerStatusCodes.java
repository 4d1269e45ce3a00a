/*
 * A flat table of int status codes for the player classes, with no methods or state.
 * VideoFrameTexture returns CODE_0 on success, CODE_32769 when setting up the texture or surface
 * fails, and CODE_32772 when waiting for or latching a frame fails. Most names only spell out
 * their value, and several values repeat under suffixed names such as CODE_0, CODE_0_B and
 * CODE_0_C. A returned number therefore cannot show which of its same-valued entries was meant.
 * Compare results against the specific constant the producing method returns.
 */
package player.core;

/**
 * Every field is a static final int with a literal initializer, so each is a compile-time constant
 * that Java copies into the code using it. Changing a value here reaches other classes only after
 * they are recompiled.
 */
public class PlayerStatusCodes {

	static public final int CODE_19 = 19;
	static public final int CODE_32 = 32;
	static public final int CODE_20 = 20;
	static public final int CODE_64 = 64;
	static public final int CODE_21 = 21;
	static public final int CODE_128 = 128;
	static public final int CODE_22 = 22;
	static public final int CODE_256 = 256;
	static public final int CODE_24 = 24;
	/**
	 * This name does not spell out its value, so take the number from here rather than from the
	 * name.
	 */
	static public final int CODE_MAGIC = 1212894537;
	static public final int CODE_25 = 25;
	/**
	 * Success result of attachToTexture and awaitFrame.
	 */
	static public final int CODE_0 = 0;
	static public final int CODE_26 = 26;
	static public final int CODE_1 = 1;
	static public final int CODE_27 = 27;
	static public final int CODE_2 = 2;
	static public final int CODE_28 = 28;
	static public final int CODE_3 = 3;
	static public final int CODE_29 = 29;
	static public final int CODE_4 = 4;
	static public final int CODE_30 = 30;
	static public final int CODE_1025 = 1025;
	static public final int CODE_31 = 31;
	/**
	 * Suffix letters only keep the names unique, and this equals CODE_0. Because case labels in
	 * one switch must be distinct, two constants with the same value cannot both appear as cases
	 * there.
	 */
	static public final int CODE_0_B = 0;
	static public final int CODE_32_B = 32;
	static public final int CODE_1_B = 1;
	static public final int CODE_99 = 99;
	static public final int CODE_3_B = 3;
	static public final int CODE_100 = 100;
	static public final int CODE_4_B = 4;
	static public final int CODE_101 = 101;
	static public final int CODE_256_B = 256;
	static public final int CODE_102 = 102;
	static public final int CODE_0_C = 0;
	static public final int CODE_103 = 103;
	static public final int CODE_4096 = 4096;
	static public final int CODE_104 = 104;
	static public final int CODE_8192 = 8192;
	static public final int CODE_105 = 105;
	static public final int CODE_28672 = 28672;
	static public final int CODE_106 = 106;
	static public final int CODE_28673 = 28673;
	static public final int CODE_107 = 107;
	static public final int CODE_28944 = 28944;
	static public final int CODE_108 = 108;
	static public final int CODE_28945 = 28945;
	static public final int CODE_109 = 109;
	static public final int CODE_29217 = 29217;
	static public final int CODE_110 = 110;
	static public final int CODE_29233 = 29233;
	static public final int CODE_111 = 111;
	static public final int CODE_29280 = 29280;
	static public final int CODE_500 = 500;
	static public final int CODE_112 = 112;
	static public final int CODE_29281 = 29281;
	/**
	 * The only negative code in the table.
	 */
	static public final int CODE_NEG_100 = -100;
	static public final int CODE_113 = 113;
	static public final int CODE_29328 = 29328;
	static public final int CODE_100_B = 100;
	static public final int CODE_114 = 114;
	static public final int CODE_12288 = 12288;
	static public final int CODE_1_C = 1;
	static public final int CODE_115 = 115;
	static public final int CODE_1_D = 1;
	static public final int CODE_2_B = 2;
	static public final int CODE_4_C = 4;
	static public final int CODE_2_C = 2;
	static public final int CODE_1_E = 1;
	static public final int CODE_1_F = 1;
	/**
	 * 32769 to 32772 form a consecutive run; attachToTexture reports setup failure with the first
	 * and awaitFrame reports failure with the last.
	 */
	static public final int CODE_32769 = 32769;
	static public final int CODE_2_D = 2;
	static public final int CODE_2_E = 2;
	static public final int CODE_32770 = 32770;
	static public final int CODE_3_C = 3;
	static public final int CODE_4_D = 4;
	static public final int CODE_32771 = 32771;
	static public final int CODE_4_E = 4;
	static public final int CODE_50 = 50;
	static public final int CODE_32772 = 32772;
	static public final int CODE_0_D = 0;
	static public final int CODE_1_G = 1;
	static public final int CODE_33025 = 33025;
	static public final int CODE_1_H = 1;
	static public final int CODE_1_I = 1;
	static public final int CODE_33026 = 33026;
	static public final int CODE_2_F = 2;
	static public final int CODE_2_G = 2;
	static public final int CODE_33027 = 33027;
	static public final int CODE_3_D = 3;
	static public final int CODE_102400000 = 102400000;
	static public final int CODE_33283 = 33283;
	static public final int CODE_4_F = 4;
	static public final int CODE_51200 = 51200;
	static public final int CODE_33538 = 33538;
	static public final int CODE_5 = 5;
	static public final int CODE_0_E = 0;
	static public final int CODE_33793 = 33793;
	static public final int CODE_6 = 6;
	static public final int CODE_1_J = 1;
	static public final int CODE_33794 = 33794;
	static public final int CODE_7 = 7;
	static public final int CODE_101_B = 101;
	static public final int CODE_33795 = 33795;
	static public final int CODE_8 = 8;
	static public final int CODE_100_C = 100;
	static public final int CODE_33796 = 33796;
	static public final int CODE_11 = 11;
	static public final int CODE_1_K = 1;
	static public final int CODE_12 = 12;
	static public final int CODE_3_E = 3;
	static public final int CODE_13 = 13;
	static public final int CODE_7_B = 7;
	static public final int CODE_14 = 14;
	static public final int CODE_1_L = 1;
	static public final int CODE_15 = 15;
	static public final int CODE_2_H = 2;
	static public final int CODE_16 = 16;
	static public final int CODE_4_G = 4;
	static public final int CODE_17 = 17;
	static public final int CODE_8_B = 8;
	static public final int CODE_18 = 18;
	static public final int CODE_16_B = 16;
}
