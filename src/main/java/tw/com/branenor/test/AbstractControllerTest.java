/*
 * Base for MockMvc controller tests written as given/when/then steps over shared state. Before
 * each test, setUp builds mockMvc from the injected web context. givenRequestMethodAndRequestUrl
 * creates the request builder, and the whenRequest methods add headers and body to it.
 * thenHttpStatusIs sends the request, stores the ResultActions and MvcResult, and checks the
 * status. The other then methods and the response readers work on that stored result, so they must
 * come after thenHttpStatusIs, and the whenRequest methods must come after the given step.
 */
package tw.com.branenor.test;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.test.web.ModelAndViewAssert;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.result.MockMvcResultHandlers;
import org.springframework.test.web.servlet.result.MockMvcResultMatchers;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.context.WebApplicationContext;

import tw.com.branenor.data.page.GridResponse;

public abstract class AbstractControllerTest {
	@Autowired
	private WebApplicationContext webApplicationContext;
	protected MockMvc mockMvc;
	/**
	 * Replaced by each given step. Headers and content added by the when steps build up on this
	 * same builder until the request is sent.
	 */
	MockHttpServletRequestBuilder mockHttpServletRequestBuilder;
	/**
	 * Both fields are null until thenHttpStatusIs runs, and each later call overwrites them with
	 * the newest exchange.
	 */
	private ResultActions resultActions;
	private MvcResult mvcResult;

	@Autowired
	private ObjectMapper objectMapper;

	@Before
	public void setUp() {
		// Built before each test from the whole injected web context, so requests reach the
		// controllers as that context maps them.
		this.mockMvc = MockMvcBuilders.webAppContextSetup(webApplicationContext).build();
	}

	protected void givenRequestMethodAndRequestUrl(RequestMethod requestMethod, String requestUrl, MediaType contentType, MediaType... acceptTypes) throws Exception {
		// Replaces any builder from an earlier given step, which drops the headers and content set
		// on it.
		mockHttpServletRequestBuilder = mockServletRequest(requestMethod, requestUrl, contentType, acceptTypes);
	}

	protected void whenRequestHeader(String name, Object... values) {
		mockHttpServletRequestBuilder.header(name, values);
	}

	protected void whenRequestHeaders(HttpHeaders httpHeaders) {
		mockHttpServletRequestBuilder.headers(httpHeaders);
	}

	protected void whenRequestContent(String content) {
		mockHttpServletRequestBuilder.content(content);
	}

	protected void whenRequestContent(byte[] content) {
		mockHttpServletRequestBuilder.content(content);
	}

	protected void thenHttpStatusIs(HttpStatus httpStatus) throws Exception {
		// Only this step actually sends the request. The exchange is printed on every call,
		// whatever the status.
		resultActions = mockMvc.perform(mockHttpServletRequestBuilder);
		resultActions.andDo(MockMvcResultHandlers.print());
		// The result is stored before the status expectation. Even when the status check throws,
		// getMvcResult and the body readers still see this exchange.
		mvcResult = resultActions.andReturn();
		resultActions.andExpect(getResultMatcher(httpStatus));
	}

	protected void thenForwardedUrl(String forwardedUrl) throws Exception {
		resultActions.andExpect(MockMvcResultMatchers.forwardedUrl(forwardedUrl));
	}

	protected void thenViewName(String viewName) {
		// Reads the view from the stored result, so a response without a ModelAndView, such as a
		// plain JSON body, fails this assertion.
		ModelAndViewAssert.assertViewName(mvcResult.getModelAndView(), viewName);
	}

	protected void thenExistsJsonPath(String jsonPath) throws Exception {
		resultActions.andExpect(MockMvcResultMatchers.jsonPath(jsonPath).exists());
	}

	private MockHttpServletRequestBuilder mockServletRequest(RequestMethod requestMethod, String requestUrl, MediaType contentType, MediaType... acceptTypes) {
		// Left null only on the branches that throw, so the null checks below never see it unset.
		MockHttpServletRequestBuilder result = null;
		switch (requestMethod) {
			case GET:
				result = MockMvcRequestBuilders.get(requestUrl);

				break;
			case POST:
				result = MockMvcRequestBuilders.post(requestUrl);

				break;
			case PUT:
				result = MockMvcRequestBuilders.put(requestUrl);

				break;
			case DELETE:
				result = MockMvcRequestBuilders.delete(requestUrl);

				break;
			case HEAD:
				// HEAD, OPTIONS, PATCH and TRACE are rejected before any builder exists, so the
				// given step itself throws for them.
				throw new UnsupportedOperationException("unsupport request head method");

			case OPTIONS:
				throw new UnsupportedOperationException("unsupport request options method");

			case PATCH:
				throw new UnsupportedOperationException("unsupport request patch method");

			case TRACE:
				throw new UnsupportedOperationException("unsupport request trace method");

			default:
				throw new UnsupportedOperationException("unsupport unknown request method");
		}
		// A null content type leaves that header unset, and an empty accept array adds nothing.
		// For example, passing a URL, null and no accept types gives a bare request.
		if (contentType != null) {
			result.contentType(contentType);
		}
		if (acceptTypes != null && acceptTypes.length > 0) {
			result.accept(acceptTypes);
		}
		return result;
	}

	/**
	 * 500, 400 and 404 have their own matcher. Any other status, such as 201, is checked as its
	 * own code.
	 */
	private ResultMatcher getResultMatcher(HttpStatus httpStatus) {
		switch (httpStatus) {
		case INTERNAL_SERVER_ERROR:
			return MockMvcResultMatchers.status().isInternalServerError();
		case BAD_REQUEST:
			return MockMvcResultMatchers.status().isBadRequest();
		case NOT_FOUND:
			return MockMvcResultMatchers.status().isNotFound();

		default:
			return MockMvcResultMatchers.status().is(httpStatus.value());
		}
	}

	protected String getHttpResponseContent() throws UnsupportedEncodingException {
		// Decodes the body as UTF-8 whatever charset the response declares. It needs
		// thenHttpStatusIs to have run first, since mvcResult starts null.
		return getMvcResult().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	protected MvcResult getMvcResult() {
		return mvcResult;
	}

	protected <T> T getHttpResponseContentAs(TypeReference<T> typeReferenceOf) throws JsonParseException, JsonMappingException, IOException {
		// Parses the same UTF-8 body as the Class overload below. The TypeReference form keeps
		// generic arguments, such as a list element type, that a Class cannot express.
		return objectMapper.readValue(getHttpResponseContent(), typeReferenceOf);
	}

	protected <T> T getHttpResponseContentAs(Class<T> classOf) throws JsonParseException, JsonMappingException, IOException {
		return objectMapper.readValue(getHttpResponseContent(), classOf);
	}

	protected <T extends Serializable> GridResponse<T> getHttpResponseContentAsGrid() throws JsonParseException, JsonMappingException, IOException {
		return objectMapper.readValue(getHttpResponseContent(), new TypeReference<GridResponse<T>>() {
		});
	}
}
