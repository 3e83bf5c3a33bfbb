/*
 * An immutable holder for three strings (name, surname and codice), set once in the constructor
 * and read through getters.
 */
package com.belretix.trasporti.arsttrasporti;

public class SingoloPreferito {
	private String name;
	private String surname;
	private String codice;

	public SingoloPreferito(String name, String surname,String codice) {
		this.name=name;
		this.surname=surname;
		this.codice=codice;
	}

	public String getName() {
		return name;
	}

	public String getSurname() {
		return surname;
	}

	public String getCodice() {
		return codice;
	}
}
