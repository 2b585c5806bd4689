package com.talrotia.bhardwaj.utility;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talrotia.bhardwaj.Guard;
import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.UserDetails;
import com.talrotia.bhardwaj.model.contact.ContactRecord;
import com.talrotia.bhardwaj.service.LoginServiceImpl;
import com.talrotia.bhardwaj.service.contact.ContactRecordServiceImpl;
import com.talrotia.bhardwaj.service.contact.ManageGroupServiceImpl;
import com.talrotia.bhardwaj.view.LoginView;

import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules of the foundation classes that every job rests on, on a database signed up through LoginService. */
class FoundationTest {

	@BeforeAll
	static void signUp() throws Exception {
		System.setProperty("res.db.file", Files.createTempDirectory("res").resolve("f.db").toString());
		new LoginServiceImpl().createUserWithDatabase(new UserDetails.Builder().userName("Asha").address("Pune")
				.password("secret1").email("asha@example.com").logoPath("").mobileNo("9876543210").clientId("C1")
				.effectiveTill(AppUtility.convertDatetoString(LocalDate.now().plusDays(9))).build());
		UserCache.loadUserDetails();
	}

	@Test
	void datesAndCurrencyRoundTrip() {
		assertEquals("7-Mar-2024", AppUtility.convertDatetoString(LocalDate.of(2024, 3, 7)));
		assertEquals(LocalDate.of(2024, 3, 7), AppUtility.convertStringToDate("7-Mar-2024"));
		assertEquals("\u20B912,34,567", AppUtility.getFormattedCurrency("1234567"));
		assertEquals("1234567", AppUtility.removeCurrencyAndCommas(AppUtility.getFormattedCurrency("1234567")));
	}

	@Test
	void validityRunsToEffectiveTill() {
		assertEquals(9, UserCache.getValidity());
	}

	@Test
	void licenceCheckNeedsTodaysKeyAndThePassword() {
		LoginView.password = "secret1";
		assertDoesNotThrow(AppUtility::validateUser);
		LoginView.password = "other";
		assertThrows(ServiceException.class, AppUtility::validateUser);
	}

	@Test
	void serviceRefusesADuplicateGroup() {
		assertThrows(BusinessException.class, () -> new ManageGroupServiceImpl().saveContactGroup("Owners"));
	}

	@Test
	void deletingAGroupDeletesItsContacts() throws Exception {
		ManageGroupServiceImpl groups = new ManageGroupServiceImpl();
		groups.saveContactGroup("Builders");
		int groupId = groups.loadGroups().entrySet().stream().filter(e -> e.getValue().equals("Builders"))
				.map(Map.Entry::getKey).findFirst().orElseThrow();
		new ContactRecordServiceImpl().save(new ContactRecord.Builder().name("Ravi").comments("").imagePath("")
				.groupId(groupId).build());
		groups.deleteGroup(groupId);
		assertEquals(0, Guard.count("SELECT COUNT(*) FROM CONTACTS"));
	}
}
