/*
 * Translates the driver's English error messages into Japanese and builds wrapped driver
 * exceptions that carry them. One shared instance fills its lookup table in the constructor.
 * translate swaps in the Japanese text only for the driver message domain. The static factories
 * pass that shared instance, a message key and its parameters to the exception builder, then wrap
 * the built exception.
 */
package ZalneTec;

import java.util.Hashtable;

/**
 * Japanese translations of the driver's messages.
 */
public class JapaneseMessages implements MessageTranslator {
	/**
	 * Both factory methods hand this instance to the exception builder. It is created when the
	 * class loads, so the table is filled before either factory can run.
	 */
	public static JapaneseMessages INSTANCE = new JapaneseMessages();

	/**
	 * Keys are the exact English text callers pass, placeholders included. Lookup is exact and
	 * case-sensitive, so a key differing by one character or space misses and the English text is
	 * returned. Hashtable also throws NullPointerException on a null key.
	 */
	private Hashtable<String, String> messages = new Hashtable<String, String>();

	/**
	 * Every pair is added here, so a new message needs a put in this constructor with its English
	 * key copied exactly as callers write it.
	 */
	protected JapaneseMessages() {
		messages.put("SELECT statement was not specified.",
				"SELECTステートメントが指定されていません。");
		messages.put("No items found.", "項目が見つかりませんでした。");
		messages.put("You must input an equal number of AttributeDefinitions_AttributeName and AttributeDefinitions_AttributeType.",
				"attributedefinitions_attributenameとattributedefinitions_attributetypeの同数を入力する必要があります。");
		messages.put("An equal number of inputs for each of the GlobalSecondaryIndexes must be specified.",
				"各GlobalSecondaryIndexesに対して同数の入力を指定する必要があります。");
		messages.put("At least one primary key must be specified and no more than two can be specified. If more keys are needed, insert them as GlobalSecondaryIndexes or LocalSecondaryIndexes.",
				"1個以上のプライマリキーを指定する必要がありますが、2個以上のプライマリキーを指定できません。2個以上のキーが必要な場合は、GlobalSecondaryIndexesまたはLocalSecondaryIndexesとしてご入力ください。");
		messages.put("An equal number of primary attribute names and key types must be specified.",
				"プライマリ属性名とキー型の同数を指定する必要があります。");
		messages.put("An equal number of inputs for each of the LocalSecondaryIndexes must be specified.",
				"各LocalSecondaryIndexesに対して同数の入力を指定する必要があります。");
		// The {0} placeholder is kept unchanged in the Japanese text, so the same parameter
		// position applies to either language.
		messages.put("The input value type of {0} is invalid. Only the value types of B, BS, S, SS, N, and NS are available.",
				"入力した{0}の値型は無効です。B、BS、S、SS、N、NSの値型だけが利用可能です。");
		messages.put("At least one attribute must be specified. A value and value type must be specified for each input attribute.",
				"1つ以上の属性を指定する必要があります。入力した各属性に対する値と値型を指定する必要があります。");
		messages.put("A value and value type must be specified for each input ExclusiveStartKey.",
				"入力した各exclusivestartkeyに対する値と値型を指定する必要があります。");
		messages.put("Both ReadCapacityUnits and WriteCapacityUnits must be specified in order to update Provisioned Throughput for the table.",
				"テーブル用のProvisioned Throughputを更新するには、ReadCapacityUnitsとWriteCapacityUnitsの両方を指定する必要があります。");
		messages.put("This operation is not supported for the GAE platform.",
				"この動作はGAEプラットフォームでサポートされていません。");
		messages.put("Invalid sort option", "無効なソートオプション。");
		messages.put("Sort option cannot be inverted",
				"ソートオプションを反転できません。");
		messages.put("The number of input parameter names (param_name) must match the number of parameter values (param_value)",
				"パラメーター名（param_name）のエントリ数はパラメーター値（param_value）のエントリ数と同じでなければなりません。");
		messages.put("Unable to determine the name of the temporary table used to perform the batch operation.",
				"バッチ操作の実行に使用する一時テーブルの名前を特定できません。");
		messages.put("An Access Key must be specified.",
				"アクセスキーを指定する必要があります。");
		messages.put("A Secret Key must be specified.",
				"シークレットキーを指定する必要があります。");
		messages.put("Invalid JSON input for the column {0}. Input the array in JSON format with no child elements.",
				"列{0}のJSON入力が無効です。子要素を持たないJSON形式の配列を入力してください。");
		messages.put("Multiple values returned for a single-value column.",
				"単一値の列に対して複数の値が返されました。");
		messages.put("OR is not available: DynamoDB supports combining conditions with only the AND operator.",
				"OR演算子は使用できません。DynamoDBは、AND演算子を使用した条件の組み合わせだけをサポートします。");
		messages.put("An array column must be filtered by the CONTAINS or BETWEEN keyword.",
				"配列列は、CONTAINSまたはBETWEENキーワードによってフィルター処理する必要があります。");
		messages.put("No tables found. Please check your connection settings.",
				"テーブルがありません。接続設定を確認してください。");
		messages.put("The conditions for an update must use the = or IS operator. More advanced conditions are not supported by DynamoDB.",
				"更新の条件には、=またはIS演算子を使用する必要があります。DynamoDBは、これより高度な条件をサポートしていません。");
		messages.put("Unknown region [{0}], please select one of the following: [{1}].",
				"Unknown region [{0}], please select one of the following: [{1}].");
	}

	@Override
	public String translate(String domain, String message) {
		// Defaults to the original English message, so other domains and unmatched messages fall
		// back to English.
		String result = message;

		// The call is made on domain, so a null domain throws NullPointerException instead of
		// falling back.
		if (domain.equals(MessageDomains.DRIVER)) {
			String translated = messages.get(message);
			// The Japanese text replaces the English only when TextUtil.isEmpty rejects it.
			if (!TextUtil.isEmpty(translated))
				result = translated;
		}

		return result;
	}

	public static WrappedException createError(String message, Object... params) {
		// The builder receives this translator with the untranslated key and parameters; the
		// wrapper's result is what callers throw or return.
		DriverException exception = new DriverException.Builder().withMessage(INSTANCE, message, params).build();
		return ExceptionWrapper.wrap(exception);
	}

	public static WrappedException createErrorWithFlags(String message, Object... params) {
		// Differs from createError only by setting this flags value on the builder before build.
		DriverException exception = new DriverException.Builder().withMessage(INSTANCE, message, params)
				.withFlags(327683).build();
		return ExceptionWrapper.wrap(exception);
	}
}
