package org.welnoren.geotools.crs.persistence;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

import org.geotools.referencing.CRS;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Writes a coordinate reference system as its EPSG code ("EPSG:2154") when it has one, else as
 * WKT; EPSG codes are read back x first.
 */
public class CRSConverter extends AbstractSingleValueConverter {

	private static final String EPSG = "EPSG:";

	@Override
	public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
		return type != null && CoordinateReferenceSystem.class.isAssignableFrom(type);
	}

	@Override
	public String toString(Object object) {
		CoordinateReferenceSystem crs = (CoordinateReferenceSystem) object;
		try {
			String code = CRS.lookupIdentifier(crs, false);
			return code != null && code.startsWith(EPSG) ? code : crs.toWKT();
		} catch (FactoryException e) {
			return crs.toWKT();
		}
	}

	@Override
	public Object fromString(String text) {
		try {
			return text.startsWith(EPSG) ? CRS.decode(text, true) : CRS.parseWKT(text);
		} catch (FactoryException e) {
			throw new ConversionException(e);
		}
	}
}
