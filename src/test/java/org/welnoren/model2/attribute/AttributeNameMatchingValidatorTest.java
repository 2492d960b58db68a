package org.welnoren.model2.attribute;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AttributeNameMatchingValidatorTest {

	@Test
	void acceptsAttributeNamesThatAShapefileColumnKeeps() {
		AttributeNameMatchingValidator validator = new AttributeNameMatchingValidator();
		assertEquals(false, validator.validate("Yield_2019").hasErrors());
		for (String name : new String[] { "Yield_20190", "a.b", "_a", "1a", "\u00c9t\u00e9", "a b" })
			assertEquals(true, validator.validate(name).hasErrors(), name);
	}
}
