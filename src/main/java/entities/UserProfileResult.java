/*
 * Holds a full user profile: names, contacts, location, account flags, audit dates and lookup
 * names in English and Arabic. It can be created empty and filled by hand, or filled from a SOAP
 * object by handing it to Deserilization's SoapDeserilize in the constructor. No logic lives here,
 * and every field is public and mutable.
 */
package entities;

import java.sql.Date;

import org.ksoap2.serialization.SoapObject;

public class UserProfileResult {
	/**
	 * id is a primitive int, so it reads 0 when unset, while the Integer ids stay null.
	 */
	public int id;
	public Integer MainCityId;
	public String MainCityNameAr;
	public String MainCityNameEn;
	public Integer GenderId;
	public String GenderNameAr;
	public String GenderNameEn;
	public Integer RegisterationTypeId;
	public String RegisterationTypeNameAr;
	public String RegisterationTypeNameEn;
	public String RegisterationTypeNotes;
	/**
	 * UserTypeId is also primitive, so an unset value defaults to 0 rather than null.
	 */
	public int UserTypeId;
	public String UserTypeNameAr;
	public String UserTypeNameEn;
	public String UserName;
	public String Password;
	public String ServiceListIds;
	public Date DateOfBirth;
	public String DateOfBirthH;
	public String Name;
	public String FirstName;
	public String LastName;
	public String Email;
	public String Mobile;
	public String Address;
	public String PostalCode;
	public String Avatar;
	public Boolean IsVerified;
	public Boolean IsConfirmed;
	public Boolean IsLocked;
	public String AboutUs;
	public String DeviceType;
	public String DeviceId;
	public String WorkingHours;
	public String CreatedBy;
	public Date CreatedOn;
	public Date LastLogInDateTime;
	public String ChangedBy;
	public Date ChangedOn;
	public String Lang;
	public String Notes;
	public Integer RoleId;
	public String RoleNameAr;
	public String RoleNameEn;
	public String Uid;
	public Integer FeedbackIdForAndriod;
	public Integer FeedbackIdForIOS;
	public Integer NationalityId;
	public Integer servicesCount;
	public Integer SPWorkerCount;
	public Boolean IsAcceptTermsAndCondition;
	public Boolean IsAcceptPrivacyAndPolicy;
	public Boolean IsJoinUs;
	public Integer MobileValidationCode;
	public Date MobileValidationDate;
	public String NationalityNameEn;
	public String NationalityNamrAr;
	public Integer Rating;
	public Integer CountryId;
	public String CountryNameEn;
	public String CountryNameAr;
	public Integer CityId;
	public String CityNameAr;
	public String CityNameEn;
	/**
	 * The coordinates here are Double, while SearchServiceResult stores them as Float.
	 */
	public Double Lat;
	public Double Lng;
	public String CountryCode;
	public String CitiesEn;
	public String CitiesAr;

	public UserProfileResult() {

	}

	public UserProfileResult(SoapObject result) {

		new Deserilization().SoapDeserilize(this, result);
	}


}
