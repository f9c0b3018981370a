/*
 * Resolves the UI locale for a request and looks up localized text in the Struts "rps-jsp" message
 * bundle. setLocale stores a Locale in the session under the Struts locale key and mirrors its
 * code into a "locale" cookie. getRequestLocale reads that session value back, and the
 * request-based lookups use it. Lookups return a readable placeholder rather than null for a null
 * key or a missing entry. The inherited LOCALE_CODES and LOCALES arrays must stay index-aligned,
 * since codes map to locales by position.
 */
package com.ixdaria.config;

import java.text.MessageFormat;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;

public class LocaleHelper extends BaseUtil {

	public static void setLocale(HttpServletRequest request, HttpServletResponse response,
			String lang) {
		HttpSession session = request.getSession();

		// Only an exact, case-sensitive match is accepted; the session gets the Locale at the same
		// index.
		for (int i = 0; i < LOCALE_CODES.length; i++) {
			if (LOCALE_CODES[i].equals(lang)) {
				session.setAttribute(Globals.LOCALE_KEY, LOCALES[i]);
				setLocaleCookie(lang, response);
				return;
			}
		}

		// For an unknown or null lang, uses the "locale" cookie value if isValidLocale accepts it,
		// else "en", and recurses; the recursion ends only once the value matches an entry of
		// LOCALE_CODES.
		String cookieLang = findLocaleCookie(request);
		setLocale(request, response, isValidLocale(cookieLang) ? cookieLang : "en");

	}

	public static String getMessageByLocaleName(String localeName, String sKey) {
		if (sKey == null) {
			return "[Resource.getMessage] sKey is null";
		}

		MessageResources resource = MessageResources.getMessageResources("rps-jsp");

		String sResource = resource.getMessage(toLocale(localeName), sKey);

		if (sResource == null) {
			// In MessageFormat a doubled quote prints one quote, while single quotes only mark
			// literal text and are dropped, so key "menu.title" yields "...resource for
			// 'menu.title'. Please refer to [RPS-INSTALL-DIR]\readme.txt to upgrade ...".
			MessageFormat mf = new MessageFormat("[Resource.getMessage] " +
					"Cannnot find the resource for ''{0}''. Please refer to " +
					"'[RPS-INSTALL-DIR]\\readme.txt' to upgrade " +
					"'[RPS-INSTALL-DIR]\\webapps\\ars\\WEB-INF\\classes\\jsp.properties' " +
					"to the latest version.");
			StringBuffer sb = new StringBuffer();
			mf.format(new Object[]{sKey}, sb, null);
			sResource = sb.toString();
		}

		return sResource;
	}

	public static String getMessageByRequest(HttpServletRequest request, String sKey) {
		if (sKey == null) {
			return "[Resource.getMessage] sKey is null";
		}

		MessageResources resource = MessageResources.getMessageResources("rps-jsp");

		// getRequestLocale calls getSession(), so a lookup creates a session if the request has
		// none.
		String sResource = resource.getMessage(getRequestLocale(request), sKey);

		if (sResource == null) {
			MessageFormat mf = new MessageFormat("[Resource.getMessage] " +
					"Cannnot find the resource for ''{0}''. Please refer to " +
					"'[RPS-INSTALL-DIR]\\readme.txt' to upgrade " +
					"'[RPS-INSTALL-DIR]\\webapps\\ars\\WEB-INF\\classes\\jsp.properties' " +
					"to the latest version.");
			StringBuffer sb = new StringBuffer();
			mf.format(new Object[]{sKey}, sb, null);
			sResource = sb.toString();
		}

		return sResource;
	}

	public static String getMessage(HttpServletRequest request, String sKey) {
		return getMessageByRequest(request, sKey);
	}

	// Note: this method only support one parameter
	public static String getMessageWithArgs(HttpServletRequest request, String sKey, String param) {
		if (sKey == null) {
			return "[Resource.getMessage] sKey is null";
		}

		MessageResources resource = MessageResources.getMessageResources("rps-jsp");

		// The single param fills placeholder {0}; the fallback text below still names only the
		// key.
		String sResource = resource.getMessage(getRequestLocale(request), sKey, param);

		if (sResource == null) {
			MessageFormat mf = new MessageFormat("[Resource.getMessage] " +
					"Cannnot find the resource for ''{0}''. Please refer to " +
					"'[RPS-INSTALL-DIR]\\readme.txt' to upgrade " +
					"'[RPS-INSTALL-DIR]\\webapps\\ars\\WEB-INF\\classes\\jsp.properties' " +
					"to the latest version.");
			StringBuffer sb = new StringBuffer();
			mf.format(new Object[]{sKey}, sb, null);
			sResource = sb.toString();
		}

		return sResource;
	}

	public static Locale getRequestLocale(HttpServletRequest request) {
		HttpSession session = request.getSession();

		Locale locale = (Locale) session.getAttribute(Globals.LOCALE_KEY);
		// A session with no stored locale, as before any setLocale call, reads as Locale.US.
		return locale == null ? Locale.US : locale;
	}

	public static String getLocaleName(HttpServletRequest request) {
		Locale locale = getRequestLocale(request);

		for (int i = 0; i < LOCALES.length; i++) {
			if (LOCALES[i].equals(locale))
				return LOCALE_CODES[i];
		}
		return LOCALE_CODES[0];
	}

	/**
	 Set Locale Cookie. If an unknown locale is provided, no cookie is set.

	 @param lang
	 @param response
	 */
	private static void setLocaleCookie(String lang, HttpServletResponse response) {
		for (int i = 0; i < LOCALE_CODES.length; i++) {
			if (LOCALE_CODES[i].equals(lang)) {
				// One year in seconds: 365 * 24 * 60 * 60 = 31,536,000.
				int EXPIRATION_SEC = 365 * 24 * 60 * 60;
				Cookie c;

				c = new Cookie("locale", LOCALE_CODES[i]);
				c.setMaxAge(EXPIRATION_SEC);
				c.setPath("/rps");
				response.addCookie(c);
				break;
			}
		}

	}

	private static String findLocaleCookie(HttpServletRequest request) {
		Cookie[] eCookies = request.getCookies();
		// getCookies returns null when the request has no cookies, hence the null test; the first
		// cookie named "locale" wins.
		for (int count = 0; eCookies != null && count < eCookies.length; count++) {
			String cookieName = eCookies[count].getName();
			if ("locale".equals(cookieName)) {
				return eCookies[count].getValue();
			}
		}
		return null;
	}

	/**
	 * Returns the value if it only contains letters, digits and the characters . / ? = &amp;,
	 * otherwise an empty string
	 *
	 * @param val
	 * @return
	 */
	public static String sanitizeParam(String val) {
		if (val == null)
			return "";
		for (int i = 0; i < val.length(); i++) {
			char c = val.charAt(i);

			// The negation covers only the first group, so a character passes if it is an ASCII
			// letter, digit or '.', or one of / ? = &. For example "page.do?id=7&x=a/b" comes back
			// unchanged, while "a b" or "é" makes the whole result "". An empty input is returned
			// as is.
			if (!((c >= 'A' && c <= 'Z') ||
					(c >= 'a' && c <= 'z') ||
					(c >= '0' && c <= '9') ||
					c == '.') &&

					c != '/' &&
					c != '?' &&
					c != '=' &&
					c != '&'
			) {
				return "";
			}
		}
		return val;
	}

}
