/*
 * Checks that the entity constructors copy a parsed SOAP answer into their public fields. Each
 * test builds a SoapObject tree by hand with element(), passes its root to a constructor and
 * asserts on the fields. Leaf values are given as strings, the form the HTTP transport hands over,
 * and child elements are given as nested SoapObjects.
 */
package entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;

public class DeserilizationTest {

    /**
     * Reads the properties as name/value pairs, so an odd count throws
     * ArrayIndexOutOfBoundsException on the last name, and a name that is not a String throws
     * ClassCastException.
     */
    private static SoapObject element(String name, Object... properties) {
        SoapObject so = new SoapObject("http://service.example/", name);
        for (int i = 0; i < properties.length; i += 2)
            so.addProperty((String) properties[i], properties[i + 1]);
        return so;
    }

    @Test
    public void everyDeclaredFieldTypeIsFilled() {
        UserProfileResult profile = new UserProfileResult(element("UserProfileResult",
                "id", "12", "MainCityId", "3", "Name", "Mona", "IsVerified", "true", "Lat", "25.25",
                "DateOfBirth", "1990-04-05T00:00:00"));

        assertEquals(12, profile.id);
        assertEquals(Integer.valueOf(3), profile.MainCityId);
        assertEquals("Mona", profile.Name);
        assertEquals(Boolean.TRUE, profile.IsVerified);
        assertEquals(25.25, profile.Lat, 0);
        // java.sql.Date.valueOf gives local midnight of that day, and equals compares
        // milliseconds, so "1990-04-05T00:00:00" must become exactly that instant.
        assertEquals(java.sql.Date.valueOf("1990-04-05"), profile.DateOfBirth);
    }

    @Test
    public void nullMissingEmptyAndNestedValuesLeaveTheField() {
        UserProfileResult none = new UserProfileResult(null);
        assertEquals(0, none.id);
        assertNull(none.Name);

        // An empty string, a child element where text is expected and an absent property
        // (FileDesc) must each leave the field null, while id is still filled from "4".
        FileResult file = new FileResult(element("FileResult", "FileName", "", "FileURL",
                element("FileURL", "x", "y"), "id", "4"));
        assertEquals(4, file.id);
        assertNull(file.FileName);
        assertNull(file.FileURL);
        assertNull(file.FileDesc);
    }

    @Test
    public void logInResultTakesItsStatusFromTheFirstPropertyAndBoolResultFailsFromNull() {
        LogInResult ok = new LogInResult(element("LogInResult",
                "boolResult", element("boolResult", "result", "true", "code", "1", "desc", "Signed in", "descAr", "تم"),
                "userId", "9", "name", "Mona", "spWorkerCount", "2"));
        assertTrue(ok.boolResult.result);
        assertEquals(Integer.valueOf(1), ok.boolResult.code);
        assertEquals("Signed in", ok.boolResult.desc);
        assertEquals(9, ok.userId);
        assertEquals(Integer.valueOf(2), ok.spWorkerCount);

        // Null input gives a LogInResult with no nested BoolResult, but BoolResult itself turns
        // null input into result false and desc null.
        assertNull(new LogInResult(null).boolResult);
        assertFalse(new BoolResult(null).result);
        assertNull(new BoolResult(null).desc);
    }

    @Test
    public void cityShowsItsEnglishName() {
        CityResult city = new CityResult(element("CityResult", "id", "1", "NameAr", "الدوحة", "NameEn", "Doha"));
        assertEquals("Doha", city.toString());
        assertEquals("الدوحة", city.NameAr);
    }
}
