/*
 * Maps three-digit mobile country code strings to country codes, using a static table that is
 * filled once when the class is initialised; lookups go through getCountry on the shared instance.
 * Almost every value is a two-letter code, but "GE-AB" is longer. Because the table is a
 * LinkedHashMap, iteration follows the order in which each key was first put, while a key's value
 * comes from whichever put for it ran last. Some codes are put more than once, and some countries
 * have several codes, so the mapping is not one-to-one in either direction.
 */
package app.telephony;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds no instance state: every lookup reads the static countries table, so all instances behave
 * alike.
 */
public final class CountryCodes {

	/**
	 * Static initialisers run in textual order, so this instance is built before countries is
	 * assigned and filled. The constructor therefore cannot see the map.
	 */
	public static final CountryCodes instance = new CountryCodes();

	// Mobile country code to country code; a later entry for the same code replaces an earlier one
	public static final Map<String, String> countries = new LinkedHashMap<>();

	static {
		// For a repeated key, the map keeps the slot of the key's first put. For example, "234"
		// iterates where GG was first added, even though its value ends up as GB.
		countries.put("289", "GE-AB");
		countries.put("412", "AF");
		countries.put("276", "AL");
		countries.put("603", "DZ");
		countries.put("544", "AS");
		countries.put("213", "AD");
		countries.put("631", "AO");
		countries.put("365", "AI");
		countries.put("344", "AG");
		countries.put("722", "AR");
		countries.put("283", "AM");
		countries.put("363", "AW");
		countries.put("505", "AU");
		countries.put("232", "AT");
		countries.put("400", "AZ");
		countries.put("364", "BS");
		countries.put("426", "BH");
		countries.put("470", "BD");
		countries.put("342", "BB");
		countries.put("257", "BY");
		countries.put("206", "BE");
		countries.put("702", "BZ");
		countries.put("616", "BJ");
		countries.put("350", "BM");
		countries.put("402", "BT");
		countries.put("736", "BO");
		countries.put("362", "BQ");
		countries.put("218", "BA");
		countries.put("652", "BW");
		countries.put("724", "BR");
		countries.put("995", "IO");
		countries.put("348", "VG");
		countries.put("528", "BN");
		countries.put("284", "BG");
		countries.put("613", "BF");
		countries.put("642", "BI");
		countries.put("456", "KH");
		countries.put("624", "CM");
		countries.put("302", "CA");
		countries.put("625", "CV");
		countries.put("346", "KY");
		countries.put("623", "CF");
		countries.put("622", "TD");
		countries.put("730", "CL");
		// Two keys share CN here, as with IN and US below, so one country can have several codes.
		countries.put("460", "CN");
		countries.put("461", "CN");
		countries.put("732", "CO");
		countries.put("654", "KM");
		countries.put("629", "CG");
		countries.put("548", "CK");
		countries.put("712", "CR");
		countries.put("219", "HR");
		countries.put("368", "CU");
		// Second put for "362", after BQ. SX replaces it further down, so getCountry("362")
		// returns "SX".
		countries.put("362", "CW");
		countries.put("280", "CY");
		countries.put("230", "CZ");
		countries.put("630", "CD");
		countries.put("238", "DK");
		countries.put("638", "DJ");
		countries.put("366", "DM");
		countries.put("370", "DO");
		countries.put("514", "TL");
		countries.put("740", "EC");
		countries.put("602", "EG");
		countries.put("706", "SV");
		countries.put("627", "GQ");
		countries.put("657", "ER");
		countries.put("248", "EE");
		countries.put("636", "ET");
		countries.put("750", "FK");
		countries.put("288", "FO");
		countries.put("542", "FJ");
		countries.put("244", "FI");
		countries.put("208", "FR");
		countries.put("742", "GF");
		countries.put("647", "RE");
		countries.put("547", "PF");
		countries.put("628", "GA");
		countries.put("607", "GM");
		countries.put("282", "GE");
		countries.put("262", "DE");
		countries.put("620", "GH");
		countries.put("266", "GI");
		countries.put("202", "GR");
		countries.put("290", "GL");
		countries.put("352", "GD");
		// First of four puts for "340" (GP, MQ, BL, MF), and only MF survives.
		countries.put("340", "GP");
		// GU is overwritten for both keys: 310 becomes MP and then US, and 311 becomes US.
		countries.put("310", "GU");
		countries.put("311", "GU");
		countries.put("704", "GT");
		// First put for "234". IM, JE and GB follow, and GB is the value that remains.
		countries.put("234", "GG");
		countries.put("611", "GN");
		countries.put("632", "GW");
		countries.put("738", "GY");
		countries.put("372", "HT");
		countries.put("708", "HN");
		countries.put("454", "HK");
		countries.put("216", "HU");
		countries.put("274", "IS");
		countries.put("404", "IN");
		countries.put("405", "IN");
		countries.put("406", "IN");
		countries.put("510", "ID");
		countries.put("432", "IR");
		countries.put("418", "IQ");
		countries.put("272", "IE");
		countries.put("234", "IM");
		countries.put("425", "IL");
		countries.put("222", "IT");
		countries.put("612", "CI");
		countries.put("338", "JM");
		countries.put("440", "JP");
		countries.put("441", "JP");
		countries.put("234", "JE");
		countries.put("416", "JO");
		countries.put("401", "KZ");
		countries.put("639", "KE");
		countries.put("545", "KI");
		countries.put("467", "KP");
		countries.put("450", "KR");
		countries.put("221", "XK");
		countries.put("419", "KW");
		countries.put("437", "KG");
		countries.put("457", "LA");
		countries.put("247", "LV");
		countries.put("415", "LB");
		countries.put("651", "LS");
		countries.put("618", "LR");
		countries.put("606", "LY");
		countries.put("295", "LI");
		countries.put("246", "LT");
		countries.put("270", "LU");
		countries.put("455", "MO");
		countries.put("294", "MK");
		countries.put("646", "MG");
		countries.put("650", "MW");
		countries.put("502", "MY");
		countries.put("472", "MV");
		countries.put("610", "ML");
		countries.put("278", "MT");
		countries.put("551", "MH");
		countries.put("340", "MQ");
		countries.put("609", "MR");
		countries.put("617", "MU");
		countries.put("334", "MX");
		countries.put("550", "FM");
		countries.put("259", "MD");
		countries.put("212", "MC");
		countries.put("428", "MN");
		countries.put("297", "ME");
		countries.put("354", "MS");
		countries.put("604", "MA");
		countries.put("643", "MZ");
		countries.put("414", "MM");
		countries.put("649", "NA");
		countries.put("536", "NR");
		countries.put("429", "NP");
		countries.put("204", "NL");
		countries.put("546", "NC");
		countries.put("530", "NZ");
		countries.put("710", "NI");
		countries.put("614", "NE");
		countries.put("621", "NG");
		countries.put("555", "NU");
		// Replaces AU, put earlier for "505", so "505" resolves to NF.
		countries.put("505", "NF");
		countries.put("310", "MP");
		countries.put("242", "NO");
		countries.put("422", "OM");
		countries.put("410", "PK");
		countries.put("552", "PW");
		// Replaces IL for "425", so "425" resolves to PS.
		countries.put("425", "PS");
		countries.put("714", "PA");
		countries.put("537", "PG");
		countries.put("744", "PY");
		countries.put("716", "PE");
		countries.put("515", "PH");
		countries.put("260", "PL");
		countries.put("268", "PT");
		countries.put("330", "PR");
		countries.put("427", "QA");
		countries.put("226", "RO");
		countries.put("250", "RU");
		countries.put("635", "RW");
		countries.put("340", "BL");
		countries.put("658", "SH");
		countries.put("356", "KN");
		countries.put("358", "LC");
		countries.put("340", "MF");
		countries.put("308", "PM");
		countries.put("360", "VC");
		countries.put("549", "WS");
		countries.put("292", "SM");
		countries.put("626", "ST");
		countries.put("420", "SA");
		countries.put("608", "SN");
		countries.put("220", "RS");
		countries.put("633", "SC");
		countries.put("619", "SL");
		countries.put("525", "SG");
		countries.put("362", "SX");
		countries.put("231", "SK");
		countries.put("293", "SI");
		countries.put("540", "SB");
		countries.put("637", "SO");
		countries.put("655", "ZA");
		countries.put("659", "SS");
		countries.put("214", "ES");
		countries.put("413", "LK");
		countries.put("634", "SD");
		countries.put("746", "SR");
		countries.put("653", "SZ");
		countries.put("240", "SE");
		countries.put("228", "CH");
		countries.put("417", "SY");
		countries.put("466", "TW");
		countries.put("436", "TJ");
		countries.put("640", "TZ");
		countries.put("520", "TH");
		countries.put("615", "TG");
		countries.put("554", "TK");
		countries.put("539", "TO");
		countries.put("374", "TT");
		countries.put("605", "TN");
		countries.put("286", "TR");
		countries.put("438", "TM");
		countries.put("376", "TC");
		countries.put("553", "TV");
		countries.put("641", "UG");
		countries.put("255", "UA");
		countries.put("424", "AE");
		countries.put("430", "AE");
		countries.put("431", "AE");
		// Last put for "234", so GB is its final value. "235" is put only here.
		countries.put("234", "GB");
		countries.put("235", "GB");
		// 310 and 311 end here as US, overriding GU and MP. 312 to 316 are put only once.
		countries.put("310", "US");
		countries.put("311", "US");
		countries.put("312", "US");
		countries.put("313", "US");
		countries.put("314", "US");
		countries.put("315", "US");
		countries.put("316", "US");
		countries.put("332", "VI");
		countries.put("748", "UY");
		countries.put("434", "UZ");
		countries.put("541", "VU");
		countries.put("734", "VE");
		countries.put("452", "VN");
		countries.put("543", "WF");
		countries.put("421", "YE");
		countries.put("645", "ZM");
		countries.put("648", "ZW");
	}

	/**
	 * Returns the value from the last put for the exact key string, or null when that string was
	 * never put. For example, "999" returns null, and so does "310 " with a trailing space,
	 * because nothing is trimmed or padded. A null mcc also returns null, since HashMap-based maps
	 * accept a null key and none is stored.
	 */
	public String getCountry(String mcc) {
		return countries.get(mcc);
	}
}
