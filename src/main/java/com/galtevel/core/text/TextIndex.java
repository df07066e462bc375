/*
 * Maps each UI string to its position in Text.values, which Text.readFileFromAssets fills so that
 * line n of the language asset lands at index n. Each constant's value is therefore a zero-based
 * line number in the sdk_ language files. The declaration order does not follow the numeric order.
 */
package com.galtevel.core.text;

public interface TextIndex {
	static final int BANNER_1 = 0;
	static final int CERT_1 = 1;
	static final int CERT_2 = 2;
	static final int CERT_3 = 3;
	static final int CERT_4 = 4;
	static final int CERT_5 = 5;
	static final int CERT_6 = 6;
	static final int CERT_7 = 7;
	static final int CERT_8 = 8;
	static final int CERT_9 = 9;
	static final int CERT_10 = 10;
	static final int CERT_11 = 11;
	static final int CERT_12 = 12;
	static final int CERT_13 = 13;
	static final int CERT_14 = 14;
	static final int CERT_15 = 15;
	static final int CERT_16 = 16;
	static final int CERT_17 = 17;
	static final int CERT_18 = 18;
	static final int CERT_19 = 19;
	static final int CERT_20 = 20;
	static final int CERT_21 = 21;
	static final int CERT_22 = 22;
	static final int CERT_23 = 23;
	static final int CERT_24 = 24;
	static final int CERT_25 = 25;
	static final int CERT_26 = 26;
	static final int CERT_27 = 27;
	static final int CERT_28 = 28;
	static final int CERT_29 = 29;
	static final int CERT_30 = 30;
	static final int CERT_31 = 31;
	static final int CERT_32 = 32;
	static final int CERT_33 = 33;
	static final int CERT_34 = 34;
	static final int CERT_35 = 35;
	static final int CERT_36 = 36;
	static final int CERT_37 = 37;
	static final int CERT_38 = 38;
	static final int CERT_39 = 39;
	static final int CERT_40 = 40;
	static final int CERT_41 = 41;
	static final int CERT_42 = 42;
	static final int CERT_43 = 43;
	static final int CERT_44 = 44;
	static final int CERT_45 = 45;
	static final int CERT_46 = 46;
	static final int CERT_47 = 47;
	static final int CERT_48 = 48;
	static final int CERT_49 = 49;
	static final int CERT_50 = 50;
	static final int CERT_51 = 51;
	static final int CERT_52 = 52;
	static final int CERT_53 = 53;
	static final int CERT_54 = 73;
	static final int CERT_55 = 74;
	static final int CERT_56 = 75;
	static final int CERT_57 = 76;
	static final int CERT_58 = 77;
	static final int CERT_59 = 78;
	static final int CERT_60 = 79;
	static final int CERT_61 = 80;
	static final int CERT_62 = 81;
	static final int CERT_63 = 82;
	static final int CERT_64 = 83;
	static final int CERT_65 = 84;
	static final int CERT_66 = 85;
	static final int CERT_67 = 86;
	static final int CERT_68 = 87;
	static final int CERT_69 = 88;
	static final int CERT_70 = 89;
	static final int CERT_71 = 90;
	static final int CERT_72 = 91;
	static final int CERT_73 = 92;
	static final int CERT_74 = 93;
	static final int CERT_75 = 94;
	static final int CERT_76 = 95;
	/**
	 * There is no CERT_77 or CERT_78; CERT_79 takes the next free index, 96, right after CERT_76
	 * at 95.
	 */
	static final int CERT_79 = 96;
	static final int CERT_80 = 97;
	static final int CERT_81 = 98;
	static final int CERT_82 = 99;
	static final int CERT_83 = 100;
	static final int CERT_84 = 101;
	static final int CERT_85 = 102;
	/**
	 * Highest index in use, 103, so a language file needs at least 104 lines for every entry to be
	 * filled; missing lines leave their slots null.
	 */
	static final int TEXT_KOR_RECEIVE_GAME_NEWS = 103;
	static final int ERROR_PAGE_1 = 54;
	static final int ERROR_PAGE_2 = 55;
	static final int EXIT_1 = 56;
	static final int EXIT_2 = 57;
	static final int EXIT_3 = 58;
	static final int PUSH_1 = 59;
	static final int PUSH_2 = 60;
	static final int TOS_1 = 61;
	static final int TOS_2 = 62;
	static final int TOS_3 = 63;
	static final int TOS_4 = 64;
	static final int TOS_5 = 65;
	static final int TOS_6 = 66;
	static final int TOS_7 = 67;
	static final int TOS_8 = 68;
	static final int TOS_9 = 69;
	static final int TOS_10 = 70;
	static final int TOS_11 = 71;
	static final int TOS_12 = 72;
	
	/**
	 * Array size for Text.values: one past the highest index, 103 + 1 = 104. Adding an entry means
	 * raising this too, because readFileFromAssets writes one slot per line and a longer file
	 * overflows the array.
	 */
	static final int MAX_TEXT = 104;
}
