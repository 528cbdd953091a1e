/*
 * Drives a small MVC controller through AbstractControllerTest's given, when and then steps. Each
 * request starts with a given call, may add headers and content, and is then checked by status,
 * JSON path, view name and forwarded URL. The body can also be read back as a GridResponse, a bean
 * or a map. The second test shows that a wrong status raises an AssertionError and that a HEAD
 * request is refused.
 */
package tw.com.branenor.test.web;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.view.InternalResourceViewResolver;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import tw.com.branenor.commons.message.Message;
import tw.com.branenor.data.page.GridResponse;
import tw.com.branenor.test.AbstractControllerTest;
import tw.com.branenor.test.data.page.GridResponseAssert;

@RunWith(SpringRunner.class)
@WebAppConfiguration
@ContextConfiguration
public class ControllerTest extends AbstractControllerTest {

	@Configuration
	@EnableWebMvc
	static class WebConfig {
		@Bean
		ObjectMapper objectMapper() {
			return new ObjectMapper();
		}

		@Bean
		InternalResourceViewResolver viewResolver() {
			// The prefix and suffix turn the view name home into /WEB-INF/views/home.jsp, the URL
			// the first test expects to be forwarded to.
			return new InternalResourceViewResolver("/WEB-INF/views/", ".jsp");
		}

		@Bean
		MessageController messageController() {
			return new MessageController();
		}
	}

	@Controller
	static class MessageController {
		@GetMapping("/messages")
		@ResponseBody
		GridResponse<Message> list() {
			return new GridResponse<>(HttpStatus.OK, Arrays.asList(new Message("listed")),
					Arrays.asList(new Message("a"), new Message("b")), 0, 2L, 1);
		}

		@PostMapping("/messages")
		ResponseEntity<Message> create(@RequestHeader("X-User") String user, @RequestBody Message message) {
			// Answers 201 with the header's user and the posted text joined, so ann and 你好 give
			// ann: 你好.
			return ResponseEntity.status(HttpStatus.CREATED).body(new Message(user + ": " + message.getText()));
		}

		@GetMapping("/home")
		String home() {
			// Without @ResponseBody the string is taken as a view name and resolved by the view
			// resolver above.
			return "home";
		}

		@GetMapping("/conflict")
		ResponseEntity<Void> conflict() {
			// A 409 response with no body, used by the status checks.
			return ResponseEntity.status(HttpStatus.CONFLICT).build();
		}
	}

	@Test
	public void sendsRequestsAndReadsResponses() throws Exception {
		// A GET for the page of two messages, with JSON as the accepted type.
		givenRequestMethodAndRequestUrl(RequestMethod.GET, "/messages", null, MediaType.APPLICATION_JSON);
		thenHttpStatusIs(HttpStatus.OK);
		// Index 1 exists because the page has two rows.
		thenExistsJsonPath("$.data[1].text");
		GridResponse<Message> grid = getHttpResponseContentAsGrid();
		// The texts a and b are ascending, and the page reports page 0 of 1 with 2 elements.
		new GridResponseAssert<>(grid).atPage(0).hasTotalElements(2).hasTotalPage(1).statusIs(HttpStatus.OK)
				.isMessagesNotEmpty().isDataSortingBy("text").data().hasSize(2);

		givenRequestMethodAndRequestUrl(RequestMethod.POST, "/messages", MediaType.APPLICATION_JSON, MediaType.APPLICATION_JSON);
		whenRequestHeader("X-User", "ann");
		// The non-ASCII text checks that the body comes back unchanged.
		whenRequestContent("{\"text\":\"你好\"}");
		thenHttpStatusIs(HttpStatus.CREATED);
		assertThat(getHttpResponseContentAs(Message.class).getText()).isEqualTo("ann: 你好");
		// The same body also reads as a plain map through a TypeReference.
		assertThat(getHttpResponseContentAs(new TypeReference<Map<String, String>>() {
		})).containsEntry("text", "ann: 你好");

		givenRequestMethodAndRequestUrl(RequestMethod.GET, "/home", null);
		thenHttpStatusIs(HttpStatus.OK);
		// The home view is checked by its name and by its resolved forward URL.
		thenViewName("home");
		thenForwardedUrl("/WEB-INF/views/home.jsp");
	}

	@Test
	public void checksStatusAsItselfAndRefusesOtherMethods() throws Exception {
		givenRequestMethodAndRequestUrl(RequestMethod.GET, "/conflict", null);
		thenHttpStatusIs(HttpStatus.CONFLICT);
		// The response is 409, so expecting OK throws an AssertionError.
		assertThatThrownBy(() -> thenHttpStatusIs(HttpStatus.OK)).isInstanceOf(AssertionError.class);
		givenRequestMethodAndRequestUrl(RequestMethod.GET, "/home", null);
		// A wrong status on the /home response fails the same way.
		assertThatThrownBy(() -> thenHttpStatusIs(HttpStatus.UNAUTHORIZED)).isInstanceOf(AssertionError.class);
		// A HEAD request is refused with an UnsupportedOperationException.
		assertThatThrownBy(() -> givenRequestMethodAndRequestUrl(RequestMethod.HEAD, "/home", null))
				.isInstanceOf(UnsupportedOperationException.class);
	}
}
