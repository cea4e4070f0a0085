package entities;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.ksoap2.serialization.SoapObject;

/**
 * Fills an entity's public fields from the SOAP properties of the same names, converting the text
 * to each field's type. A null object, a missing or empty property and a nested object leave the
 * field as it is.
 */
public class Deserilization {

	public void SoapDeserilize(Object target, SoapObject so) {
		if (so == null)
			return;

		// getFields gives public fields only, inherited ones included. Static fields are skipped
		// so class constants are never written.
		for (Field field : target.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers()) || !so.hasProperty(field.getName()))
				continue;

			Object value = so.getProperty(field.getName());
			if (value == null || value instanceof SoapObject || value.toString().trim().isEmpty())
				continue;

			Object converted = Convert(field.getType(), value.toString().trim());
			if (converted == null)
				continue;

			try {
				field.set(target, converted);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * The service writes numbers and booleans as plain text and dates as yyyy-MM-ddTHH:mm:ss;
	 * a type not listed here gives null.
	 */
	Object Convert(Class<?> type, String text) {
		if (type == String.class)
			return text;
		// Text that is not a whole number throws NumberFormatException. For booleans, anything
		// other than "true", in any case, gives false.
		if (type == int.class || type == Integer.class)
			return Integer.valueOf(text);
		if (type == boolean.class || type == Boolean.class)
			return Boolean.valueOf(text);
		if (type == double.class || type == Double.class)
			return Double.valueOf(text);
		// Keeps the day part only: "2020-03-05T10:30:00" becomes 2020-03-05. Text shorter than ten
		// characters throws.
		if (type == java.sql.Date.class)
			return java.sql.Date.valueOf(text.substring(0, 10));
		return null;
	}
}
