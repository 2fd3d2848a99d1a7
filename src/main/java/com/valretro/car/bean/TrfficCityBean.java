/*
 * One city option of the violation query: abbr, city_code, city_name, and the engine/engineno and
 * classa/classno pairs, all Strings. abbr and city_name have setters only; the other five fields
 * can be read back.
 */
package com.valretro.car.bean;

/**
 * 违章查询城市
 */
public class TrfficCityBean {

	private String abbr;
	private String city_code;
	private String city_name;
	/**
	 * engine and engineno are separate fields with their own getters; reading one says nothing
	 * about the other.
	 */
	private String engine;
	private String engineno;
	private String classa;
	private String classno;

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getEngineno() {
		return engineno;
	}

	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}

	public String getClassa() {
		return classa;
	}

	public void setClassa(String classa) {
		this.classa = classa;
	}

	public String getClassno() {
		return classno;
	}

	public void setClassno(String classno) {
		this.classno = classno;
	}

}
